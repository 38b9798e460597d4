package b4a.example;

/** Module named as a field type by the services; none of its subs is called. */
public class dateutils {
}
