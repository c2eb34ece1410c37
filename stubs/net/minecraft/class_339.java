// Stand-in for Minecraft's ClickableWidget: a box with a message that takes a left click while active.
package net.minecraft;

public abstract class class_339 {
	public boolean field_22763 = true;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	/**
	 * Host side: the widget's text and box.
	 */
	public class_2561 getMessage() {
		return message;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean method_25402(class_11909 click, boolean doubled) {
		double mouseX = click.comp_4798();
		double mouseY = click.comp_4799();
		// Only a left click on an active widget inside its box counts, but unlike the game there
		// is no visibility check and no click sound.
		if (!field_22763 || click.method_74245() != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
			return false;
		}
		onClick(mouseX);
		return true;
	}

	public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
		return false;
	}

	public boolean method_25404(class_11908 input) {
		return false;
	}

	protected abstract void onClick(double mouseX);
}
