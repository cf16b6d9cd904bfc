/*
 * Holds the avatar sprites that can swap with each other. After each drag move, checkCollision
 * swaps the dragged sprite with the first other sprite containing its rounded centre.
 */
package unnamed;

import java.util.ArrayList;

public class SpriteGroup
{
	private ArrayList sprites;
	/**
	 * Static, so every group shares it, and each new group resets it to -1.
	 */
	private static int currentIndex;

	public SpriteGroup()
	{
		if (sprites == null)
		{
			sprites = new ArrayList();
		}
		sprites.clear();
		currentIndex = -1;
	}
	
	public IconItem getFrame(int index)
	{
		return null;
	}

	public void addSprite(AvatarSprite sprite)
	{
		sprites.add(sprite);
	}

	public ArrayList getSprites()
	{
		return sprites;
	}

	public void checkCollision(AvatarSprite target, TouchEvent event)
	{
		for (int i = 0; i < sprites.size(); i++)
		{
			AvatarSprite sprite = (AvatarSprite) sprites.get(i);

			// Skips sprites with the target's name (the target itself included), sprites still
			// animating, and hidden ones.
			if (target.name.equals(sprite.name) || sprite.animating || (sprite.values[26] == 0f))
			{
				continue;
			}

			int x = (int) (target.getValue(2) + 0.5);
			int y = (int) (target.getValue(3) + 0.5);

			if(sprite.contains(x, y))
			{
				target.swapWith(sprite, event);
				break;
			}
		}
	}

	public static void setCurrentIndex(int index)
	{
		currentIndex = index;
	}
}
