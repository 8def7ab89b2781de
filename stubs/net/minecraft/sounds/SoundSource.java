// Stand-in for Minecraft's SoundSource: the sound categories the add-on uses.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS }
