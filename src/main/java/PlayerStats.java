/**
 * Holds one player's level set, avatar, map layer, lives and score, and copies lives and score
 * into the GameControls labels whenever they change. resetState restores 11 lives and a zero
 * score, and reset reuses the owned objects instead of replacing them.
 */
public class PlayerStats {
    public LevelSet level;
    public Avatar avatar;
    public MapLayer layer;
    public int lives;
    public int score;

    public PlayerStats() {
        this.level = new LevelSet();
        this.avatar = new Avatar();
        this.layer = new MapLayer();
        this.resetState();
    }

    public final void reset() {
        this.level.reset();
        this.avatar.resetFrame();
        this.layer.detach();
        this.resetState();
    }

    public final void loseLife() {
        // Both loseLife and addScore reset the avatar's state before changing the count.
        this.avatar.resetState();
        --this.lives;
        this.updateLivesLabel();
    }

    public final void addScore(int points) {
        this.avatar.resetState();
        this.score += points;
        this.updateScoreLabel();
    }

    public final void resetState() {
        this.lives = 11;
        this.updateLivesLabel();
        this.score = 0;
        this.updateScoreLabel();
    }

    public final void updateLivesLabel() {
        GameControls.livesLabel.setText("" + this.lives);
    }

    public final void updateScoreLabel() {
        GameControls.scoreLabel.setText("" + this.score);
    }
}
