/*
 * Draws one expanding bubble whose timer counts down by one per tick, from 79 for kind 0 or 71 for
 * kind 1. draw paints only when the timer is a multiple of 8. It takes the radius and image from
 * its kind's tables at timer/8, so the bubble grows as the timer falls and ends with a filled
 * rectangle at timer 0. ParticleSystem calls tick and draw and drops the particle once the timer
 * goes negative.
 */
import java.awt.Image;

public class BubbleParticle
{
	public int x;
	public int y;
	
	public int timer;
	public int kind;
	
	/**
	 * Indexed by timer >>> 3: index 9, at timer 72, gives the smallest radius, 2, and index 0, at
	 * timer 0, gives the largest.
	 */
	public static final int bubbleRadii[] = new int[] {17, 16, 16, 14, 12, 10, 8, 6, 4, 2};
	public static final int bubbleTopRadii[] = new int[] {19, 18, 16, 14, 12, 10, 8, 6, 4, 2};
	
	public static Image bubbleImages[];
	public static Image bubbleTopImages[];
	
	public BubbleParticle (int x, int y, int type)
	{
		this.x = x;
		this.y = y;
		
		// Kind 0 first draws at timer 72 and kind 1 at 64, which matches the nine and eight images
		// loaded for them.
		this.timer = type == 0 ? 79 : 71;
		this.kind = type;
	}
	
	/**
	 * Resets the particle to the given position and type.
	 */
	public final void reset (int x, int y, int type)
	{
		this.x = x;
		this.y = y;
		
		this.timer = type == 0 ? 79 : 71;
		this.kind = type;
	}
	
	public static final void loadImages ()
	{
		bubbleImages = new Image[9];
		bubbleImages[0] = ImageCache.loadImage ("graphics/bubble0.gif");
		bubbleImages[1] = ImageCache.loadImage ("graphics/bubble1.gif");
		bubbleImages[2] = ImageCache.loadImage ("graphics/bubble2.gif");
		bubbleImages[3] = ImageCache.loadImage ("graphics/bubble3.gif");
		bubbleImages[4] = ImageCache.loadImage ("graphics/bubble4.gif");
		bubbleImages[5] = ImageCache.loadImage ("graphics/bubble5.gif");
		bubbleImages[6] = ImageCache.loadImage ("graphics/bubble6.gif");
		bubbleImages[7] = ImageCache.loadImage ("graphics/bubble7.gif");
		bubbleImages[8] = ImageCache.loadImage ("graphics/bubble8.gif");
		
		bubbleTopImages = new Image[8];
		bubbleTopImages[0] = ImageCache.loadImage ("graphics/bubble_top0.gif");
		bubbleTopImages[1] = ImageCache.loadImage ("graphics/bubble_top1.gif");
		bubbleTopImages[2] = ImageCache.loadImage ("graphics/bubble_top2.gif");
		bubbleTopImages[3] = ImageCache.loadImage ("graphics/bubble_top3.gif");
		bubbleTopImages[4] = ImageCache.loadImage ("graphics/bubble_top4.gif");
		bubbleTopImages[5] = ImageCache.loadImage ("graphics/bubble_top5.gif");
		bubbleTopImages[6] = ImageCache.loadImage ("graphics/bubble_top6.gif");
		bubbleTopImages[7] = ImageCache.loadImage ("graphics/bubble_top7.gif");
	}
	
	public final void draw ()
	{
		// A timer that is not a multiple of 8 maps to -1, which matches no case, so nothing is
		// drawn on those ticks.
		switch ((timer & 7) == 0 ? kind : -1)
		{
		case 0:
			{
				
				int radius = bubbleRadii[timer >>> 3];
				int halfRadius = radius >> 1;
				
				int drawX = x - halfRadius;
				int drawY = y - halfRadius;
				
				if (timer != 0)
				{
					// Example: timer 72 gives radius 2, drawn at x-1, y-1 with bubbleImages[0];
					// timer 8 uses bubbleImages[8].
					Renderer.drawImage (drawX, drawY, bubbleImages[9 - (timer >>> 3)]);
				}
				else
				{
					Renderer.fillRect (drawX, drawY, drawX + radius, drawY + radius);
				}
			}
			break;
		case 1:
		{
			int radius = bubbleTopRadii[timer >>> 3];
			int halfRadius = radius >> 1;
			
			int drawX = x - halfRadius;
			int drawY = y - halfRadius;
			
			if (timer != 0)
			{
				// The type-1 timer starts at 71, so the first index here is 8 - 8 = 0 at timer
				// 64.
				Renderer.drawImage (drawX, drawY, bubbleTopImages[8 - (timer >>> 3)]);
			}
			else
			{
				// The top kind's final fill is only half the radius tall.
				Renderer.fillRect (drawX, drawY, drawX + radius, drawY + (radius >> 1));
			}
		}
		break;
		}
	}
	
	public final void tick ()
	{
		timer--;
	}
}
