/*
 * Moves a sprite in fixed steps on its own thread, snaps it to the end point, then clears the
 * owner's animating flag. Each step adds the step size to the current position.
 */
package unnamed;

public class MoveAnimator extends Thread
{
	private int steps = 0;
	long stepDelay;
	private AvatarSprite target;
	private float stepY;
	private float stepX;
	final AvatarSprite owner;
	private float endX;
	private float endY;

	public MoveAnimator(AvatarSprite owner, long duration, int count, float gapXFrom, float gapXTo, float gapYFrom, float gapYTo, AvatarSprite target)
	{
		this.owner = owner;
		steps = count;
		// Example from swapWith: 300 ms over 10 steps gives 30 ms per step, and a 100 px gap gives
		// 10 px per step.
		stepDelay = duration / count;
		this.target = target;
		endX = gapXTo;
		endY = gapYTo;
		stepX = (gapXTo - gapXFrom) / steps;
		stepY = (gapYTo - gapYFrom) / steps;
	}

	@Override
	public void run()
	{
		for (int i = 0; i < steps; i++)
		{
			target.moving = false;
			target.moveTo(target.getValue(2) + stepX, target.getValue(3) + stepY);
			try
			{
				sleep(stepDelay);
			} 
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		target.moving = false;
		target.moveTo(endX, endY);
		
		owner.animating = false;
	}
}
