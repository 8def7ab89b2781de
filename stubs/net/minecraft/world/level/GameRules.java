// Stand-in for Minecraft's GameRules: boolean rules by name, on unless set.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public final class GameRules {
    public static final String RULE_MOBGRIEFING = "mobGriefing";
    private final Map<String, Boolean> values = new HashMap<>();

    public boolean getBoolean(String rule) { return values.getOrDefault(rule, true); }
    public void set(String rule, boolean value) { values.put(rule, value); }
}
