// Stand-in for Minecraft's client.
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

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    /**
     * Always runs now; Minecraft queues calls from other threads.
     */
    public void execute(Runnable task) { task.run(); }
}
