/*
 * Builds the rift's nine sound events as constants when the class loads, each under the jalririo
 * namespace with an id of the form rift.<name>.
 */
package jalririo;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The rift's sounds; assets/jalririo/sounds.json gives each its audio. */
public final class RiftSounds {
    private RiftSounds() {}

    public static final SoundEvent OPEN = of("open");
    public static final SoundEvent TEAR = of("tear");
    public static final SoundEvent HUM = of("hum");
    public static final SoundEvent FOLD = of("fold");
    public static final SoundEvent CRACK = of("crack");
    public static final SoundEvent RUPTURE = of("rupture");
    public static final SoundEvent FLASH = of("flash");
    public static final SoundEvent SHATTER = of("shatter");
    public static final SoundEvent AFTERMATH = of("aftermath");

    private static SoundEvent of(String name) {
        // For "open" this gives the id jalririo:rift.open; a variable-range event has no fixed
        // hearing distance.
        return SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("jalririo", "rift." + name));
    }
}
