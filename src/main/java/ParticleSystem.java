import java.awt.Color;

/**
 * Particle pool with swap-removal, laid out the same way as BubbleField: slots past particleCount
 * stay allocated for reuse.
 */
public class ParticleSystem
{
	public static int maxParticles = 512;
	
	public static BubbleParticle particles[];
	public static BubbleParticle grownParticles[];
	public static BubbleParticle swapParticle;
	
	public static int particleCount;
	public static int particleCapacity;
	
	public static final void initParticles ()
	{
		particleCapacity = 16;
		particles = new BubbleParticle[particleCapacity];
		particleCount = 0;
		
		BubbleParticle.loadImages ();
	}
	
	/**
	 * Needs initParticles to have run first, because particles is null until then.
	 */
	public static void addParticle (int x, int y, int type)
	{
		// Do not add particles when the max count is reached
		if (particleCount >= maxParticles)
			return;
		
		// Resize the array if necessary
		if (particleCount >= particleCapacity)
		{
			growParticleArray ();
		}
		
		// Initialize the new particle
		if (particles[particleCount] == null)
		{
			particles[particleCount++] = new BubbleParticle (x, y, type);
		}
		else
		{
			particles[particleCount++].reset (x, y, type);
		}
	}

	/**
	 * Makes the active particle array 16 entries bigger.
	 */
	public static void growParticleArray ()
	{
		grownParticles = new BubbleParticle[particleCapacity + 16];
		System.arraycopy (particles, 0, grownParticles, 0, particleCapacity);
		particles = grownParticles;
		particleCapacity += 16;
	}

	public static int loopIndex;
	
	public static void updateParticles ()
	{
		if (particleCount > 0)
		{
			// Update all particles
			Renderer.graphics.setColor (Color.white);
			loopIndex = particleCount;
			
			while (--loopIndex >= 0)
			{
				BubbleParticle particle = particles[loopIndex];
					
				particle.tick ();
				
				Renderer.present ();
				
				// Should we remove this particle?
				if (particle.timer < 0)
				{
					// Swap the particle to remove
					if (loopIndex != particleCount - 1)
					{
						swapParticle = particles[loopIndex];
						particles[loopIndex] = particles[particleCount - 1];
						particles[particleCount - 1] = swapParticle;
					}
					
					particleCount--;
				}
				else
				{
					particle.draw ();
				}
			}
		}
	}
}
