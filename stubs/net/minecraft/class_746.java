// Stand-in for Minecraft's ClientPlayerEntity: keeps the action-bar messages for the host to show.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_746 extends class_1657 {
	public final List<class_2561> actionBar = new ArrayList<>();

	public class_746(class_1937 world) {
		super(world);
	}

	@Override
	public void method_7353(class_2561 message, boolean overlay) {
		// Other messages are dropped; Minecraft adds them to chat.
		if (overlay) {
			actionBar.add(message);
		}
	}
}
