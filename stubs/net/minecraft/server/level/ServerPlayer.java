// Stand-in for Minecraft's ServerPlayer, with the client it plays on (null: none).
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public Minecraft client;

    public ServerPlayer(ServerLevel level, Vec3 pos) { super(level, pos); }
}
