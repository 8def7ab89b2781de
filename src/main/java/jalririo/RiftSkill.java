package jalririo;

/** The host skills this add-on casts, by the host's skill code. */
public enum RiftSkill {
    SPACETIME_RIFT("SS-12");

    public final String hostCode;

    RiftSkill(String hostCode) { this.hostCode = hostCode; }
}
