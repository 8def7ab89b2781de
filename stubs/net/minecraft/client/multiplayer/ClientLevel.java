// Stand-in for Minecraft's ClientLevel: keeps the time and records the sounds it plays.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class ClientLevel {
    public record Played(long time, SoundEvent sound) {}

    public long time;
    public final List<Played> played = new ArrayList<>();

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch, boolean distanceDelay) {
        played.add(new Played(time, sound));
    }
}
