// Stand-in for Minecraft's client: the local player, its level, the payloads it received and its thread.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;
    public Player player;
    public ClientLevel level = new ClientLevel();
    public final List<Object> received = new ArrayList<>();

    /** The newest client is the running one. */
    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    /** There is one thread here, so the task runs at once. */
    public void execute(Runnable task) { task.run(); }
}
