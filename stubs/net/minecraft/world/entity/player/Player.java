// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    /**
     * These are plain flags here, while Minecraft derives both from the game mode.
     */
    public boolean creative;
    public boolean spectator;

    public Player(ServerLevel level, Vec3 pos) { super(level, pos); }

    @Override
    protected double eyeHeight() { return 1.62; }
    public boolean isCreative() { return creative; }
    public boolean isSpectator() { return spectator; }
}
