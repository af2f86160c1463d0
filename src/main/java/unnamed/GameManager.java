package unnamed;

import com.renderedideas.platform.Sound;

public final class GameManager {

    public static boolean isMusicOn = true;
    private static Sound buttonSound;

    public static void playButtonSound() {
        if (isMusicOn) {
            // The click sound is loaded on its first use and then reused.
            if (buttonSound == null) {
                buttonSound = new Sound(100, "/audio/menu/button", 1);
            }
            buttonSound.play();
        }
    }

    public static void changeScreen(int id) {
        // Only records the request; the game thread acts on it before its next update.
        GameConfig.screenState = new ScreenState(id);
    }
}
