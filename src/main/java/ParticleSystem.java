import java.awt.Color;

/**
 * Particle pool with swap-removal, laid out the same way as BubbleField: slots past particleCount
 * stay allocated for reuse.
 */
public class ParticleSystem
{
	public static int maxParticles = 512;
	
	public static Particle2 particles[];
	public static Particle2 grownParticles[];
	public static Particle2 swapParticle;
	
	public static int particleCount;
	public static int particleCapacity;
	
	public static final void initParticles ()
	{
		particleCapacity = 16;
		particles = new Particle2[particleCapacity];
		particleCount = 0;
		
		Particle2.loadImages ();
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
			particles[particleCount++] = new Particle2 (x, y, type);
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
		grownParticles = new Particle2[particleCapacity + 16];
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
				Particle2 particle = particles[loopIndex];
					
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
