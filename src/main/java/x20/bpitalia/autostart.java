package x20.bpitalia;

/** Module named as a field type by the services; none of its subs is called. */
public class autostart {
}
