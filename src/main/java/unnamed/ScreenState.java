package unnamed;

/** A state by its id: the screen to change to (GameConfig.screenState), or an actor's state. */
public class ScreenState {

    /**
     * Once the game takes the change, GameConfig.screenState goes back to null.
     */
    public int id;

    public ScreenState(int id) {
        this.id = id;
    }
}
