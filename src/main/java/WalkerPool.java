/**
 * Swap-removal pool of Walker effects. Slots past effectCount stay allocated and are reused by
 * createEffect.
 */
public class WalkerPool
{
	public Walker effects[];
	public Walker grownEffects[];
	public Walker currentEffect;
	
	/**
	 * Capacity grows by growStep from 0, so the array never exceeds 512 slots.
	 */
	public int maxEffects = 512;
	
	public int effectCount;
	public int effectCapacity;
	
	public int loopIndex;
	public int growStep = 16;
	
	/**
	 * maxCount is ignored, and the limit stays at maxEffects.
	 */
	public WalkerPool (int maxCount)
	{
		this ();
	}
	
	public WalkerPool ()
	{
		// Starts at capacity 0, so the first addEffect always grows the array.
		effectCapacity = 0;
		effects = newEffectArray (effectCapacity);
		effectCount = 0;
	}
	
	/**
	 * Only the count is reset. The Walker objects stay in their slots and createEffect sets them
	 * up again.
	 */
	public final void clear ()
	{
		effectCount = 0;
	}
	
	/**
	 * Returns null when the pool is full, so callers have to check the result.
	 */
	public final Walker addEffect (int x, int y, int speedX, int speedY)
	{
		// Do not add effects when the max count is reached
		if (effectCount >= maxEffects)
			return null;
		
		// Resize the array if necessary
		if (effectCount >= effectCapacity)
		{
			growEffectArray ();
		}
		
		// Initialize the new effect
		return createEffect (x, y, speedX, speedY);
	}

	/**
	 * Creates an effect array of the given size.
	 */
	public final Walker[] newEffectArray (int size)
	{
		return new Walker[size];
	}

	/**
	 * Makes the active effect array growStep entries bigger.
	 */
	public final void growEffectArray ()
	{
		grownEffects = newEffectArray (effectCapacity + growStep);
		// Slots past effectCount are copied too, so removed Walkers survive a grow.
		System.arraycopy (effects, 0, grownEffects, 0, effectCapacity);
		effects = grownEffects;
		effectCapacity += growStep;
	}
	
	/**
	 * Updates all effects.
	 */
	public void updateEffects ()
	{
		// When effects are live, Renderer.graphics must already be set, or the colour call below
		// throws.
		if (effectCount > 0)
		{
			// Do updates for all effects
			Renderer.graphics.setColor (Rockz.main.backColor);
			loopIndex = effectCount;
			
			// Runs backwards, so removeEffectAt can swap the last live effect into this slot
			// without skipping an effect that has not been visited yet.
			while (--loopIndex >= 0)
			{
				// clearAndDraw runs before move, so it uses the position from before this step.
				currentEffect = effects[loopIndex];
				
				// Update the effect
				currentEffect.clearAndDraw ();
				currentEffect.move ();
					
				// Should we remove this effect?
				if (currentEffect.touchedWall)
				{
					// A sprite is drawn only when an effect that is not dead hits a wall.
					if (!currentEffect.dead)
						SpriteManager.addSprite (currentEffect.x, currentEffect.y, Images.explodeImage, 1024, 64, 13);
					
					removeEffectAt (loopIndex);
				}
				else
				{
					// stepAndEat runs only for effects that stay in the pool.
					currentEffect.stepAndEat ();
				}
			}
		}
	}

	/**
	 * Removes the effect at the given index
	 */
	public final void removeEffectAt (int index)
	{
		// Swap the effect to remove
		if (index != effectCount - 1)
		{
			currentEffect = effects[index];
			effects[index] = effects[effectCount - 1];
			effects[effectCount - 1] = currentEffect;
		}
		
		effectCount--;
	}

	public Walker createEffect (int x, int y, int speedX, int speedY)
	{
		// A null slot has never held an effect, while a slot that has held one is reused.
		if (effects[effectCount] == null)
		{
			// New slots always get a Wanderer. Reused slots keep whatever Walker type they already
			// hold.
			effects[effectCount++] = new Wanderer (x, y, speedX, speedY);
		}
		else
		{
			effects[effectCount++].setup (x, y, speedX, speedY);
		}
		
		// effectCount has already been raised, so the new effect is at effectCount - 1.
		return effects[effectCount - 1];
	}
}
