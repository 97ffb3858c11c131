package unnamed;

/**
 * Holder of binding adapters handed to every binding. The layouts of this app use only static
 * adapters, so it declares nothing; DataBindingUtil passes null as the default component.
 */
public interface DataBindingComponent {
}
