/*
 * Finds the sound number's decimal text with indexOf, then plays the byte array at that index of
 * the player's data list.
 */
package unnamed;

public final class PlayCommand implements Command2 {
    private final SoundPlayer player;
    private final byte sound;

    PlayCommand(SoundPlayer player, byte sound) {
        this.player = player;
        this.sound = sound;
    }

    public final void execute() {
        int index = player.indexOf(String.valueOf(sound));
        // An index of -1 means the sound was not found, and nothing plays.
        if (index != -1) {
            player.playData((byte[]) SoundPlayer.getDataList(player).elementAt(index));
        }
    }
}
