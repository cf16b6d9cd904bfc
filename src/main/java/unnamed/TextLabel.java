/*
 * Draws a sprite's frame name with a text size that follows the owner's state: slot 28 when
 * values[20] is 1, and slot 27 otherwise. The position is a fixed offset plus half the owner's
 * scaled size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class TextLabel
{
	private Paint paint;
	private String text;
	private Paint.FontMetrics fontMetrics;
	
	ContentVariable minSize;
	ContentVariable maxSize;
	private float textX;
	private float textY;
	final AvatarSprite owner;
	private String colorName;
	private String alignName;
	boolean initialized;
	
	public TextLabel(AvatarSprite owner, String textXExp, String textYExp, String minSizeExp, String maxSizeExp, String colorStr, String alignStr)
	{
		this.owner = owner;
		
		if(StringUtils.isNotEmpty(textXExp))
		{
			// A non-numeric offset throws NumberFormatException here, outside the catch in
			// initPaint.
			textX = Float.parseFloat(textXExp);
		}
		else
		{
			textX = 0f;
		}
		
		if(StringUtils.isNotEmpty(textYExp))
		{
			textY = Float.parseFloat(textYExp);
		}
		else
		{
			textY = 0f;
		}
		
		if(StringUtils.isNotEmpty(minSizeExp))
		{
			// The default minimum size is 15 times density, rounded, so 30 at density 2; the
			// maximum defaults to twice that.
			minSize = new ContentVariable(minSizeExp, (int)(15*owner.density+0.5), owner, 27);
		}
		else
		{
			minSize = null;
		}
		
		if(StringUtils.isNotEmpty(maxSizeExp))
		{
			maxSize = new ContentVariable(maxSizeExp, (int)(15*owner.density*2+0.5), owner, 28);
			owner.host.addEffect(owner.baseX);
		}
		else
		{
			maxSize = null;
		}
		
		colorName = colorStr;
		alignName = alignStr;
		initialized = false;
		
		initPaint();
	}

	protected void setText(String text)
	{
		this.text = text;
	}

	private void initPaint()
	{
		if (minSize != null)
		{
			owner.values[27] = (float)(minSize.getValue() * owner.density);
			minSize.refresh();
		}
		else
		{
			owner.values[27] = 15*owner.density;
		}

		if (maxSize != null)
		{
			owner.values[28] = (float)(maxSize.getValue() * owner.density);
			maxSize.refresh();
		}
		else
		{
			owner.values[28] = 15*owner.density * 2;
		}

		paint = new Paint();
		try
		{
			if(StringUtils.isNotEmpty(colorName))
			{
				try
				{
					// A colour that cannot be parsed falls back to white.
					paint.setColor(Color.parseColor(colorName));
				}
				catch (IllegalArgumentException ex)
				{
					ex.printStackTrace();
					paint.setColor(Color.WHITE);
				}
			}
			else
			{
				paint.setColor(Color.WHITE);
			}
			
			Paint.Align textAlign = Paint.Align.LEFT;
			
			// An empty align centres the text, and an unrecognised value left-aligns it.
			if(StringUtils.isNotEmpty(alignName))
			{
				if(alignName.equals("center"))
				{
					textAlign = Paint.Align.CENTER;
				}
				else if(alignName.equals("right"))
				{
					textAlign = Paint.Align.RIGHT;
				}
			}
			else
			{
				textAlign = Paint.Align.CENTER;
			}
			
			paint.setTextAlign(textAlign);
			paint.setAntiAlias(owner.antiAlias);
			fontMetrics = paint.getFontMetrics();
		}
		catch (NumberFormatException ex)
		{
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			
		}
	}

	void drawText(Canvas canvas)
	{
		if (StringUtils.isEmpty(text))
			return;

		if (owner.values[20] == 1f)
		{
			paint.setTextSize(owner.values[28]);
		}
		else
		{
			paint.setTextSize(owner.values[27]);
		}
		// No text is drawn when the owner is effectively transparent; otherwise the text uses the
		// sprite's combined alpha.
		if (!(owner.values[9] <= 1f / 256))
		{
			paint.setAlpha(Math.round(owner.getCombinedAlpha() * 255));
			// Example: textX 0 and a scaled width of 200 put the anchor at x 100, which centre
			// alignment makes the middle of the text.
			float x = textX + 0.5f*owner.getScaledValue(10);
			float y = textY + 0.5f*owner.getScaledValue(11);
			canvas.drawText(text, x, y, paint);
		}
	}

}
