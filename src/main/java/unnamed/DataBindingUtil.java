/*
 * Creates and looks up view-data bindings for inflated layouts, Activity content and existing
 * views, with every new holder made by the static LayoutHolderFactory mapper. Inflation into a
 * parent and setContentView both go through bindChildren. It finds the views a layout just added
 * to a container by comparing child counts, then binds one root with bindView or several with
 * bindViews. The WithComponent variants take an explicit binding component, and the plain variants
 * pass the shared default component.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    /**
     * Shared by all calls; maps layout ids and tag names to binding holders.
     */
    private static LayoutHolderFactory mapper = new LayoutHolderFactory();
    /**
     * Starts as null and is what the plain variants pass on.
     */
    private static DataBindingComponent defaultComponent = null;

    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateWithComponent(inflater, layoutId, parent, attachToParent, defaultComponent);
    }

    public static <T extends ViewDataBinding> T inflateWithComponent(LayoutInflater inflater, int layoutId, @Nullable ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        // When attaching, LayoutInflater returns the parent rather than the new root, so the child
        // count taken beforehand marks where the new views begin. Example: a parent with 3
        // children that gains 2 from the layout gives checkpoint 3 and binds the children at
        // indices 3 and 4.
        boolean useChildren = parent != null && attachToParent;
        int checkpoint = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        return useChildren ? DataBindingUtil.<T>bindChildren(bindingComponent, parent, checkpoint, layoutId) : DataBindingUtil.<T>bindView(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T bind(View view) {
        return bindWithComponent(view, defaultComponent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bindWithComponent(View view, DataBindingComponent bindingComponent) {
        // An existing binding on the view is returned as is, so binding the same view twice does
        // not create a second holder.
        ViewDataBinding binding = getBinding(view);
        if (binding == null) {
            // Otherwise the root's tag must be a String that the mapper resolves to a non-zero
            // layout id; anything else throws IllegalArgumentException.
            Object tag = view.getTag();
            if (!(tag instanceof String)) {
                throw new IllegalArgumentException("View is not a binding layout");
            }

            int layoutId = mapper.layoutIdFromName((String) tag);
            if (layoutId == 0) {
                throw new IllegalArgumentException("View is not a binding layout");
            }

            binding = mapper.createHolder(bindingComponent, view, layoutId);
        }

        // The cast is unchecked, so asking for the wrong binding type surfaces as a
        // ClassCastException where the caller assigns the result.
        return (T) binding;
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bindViews(DataBindingComponent bindingComponent, View[] roots, int layoutId) {
        return (T) mapper.createHolderFromViews(bindingComponent, roots, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bindView(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) mapper.createHolder(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return setContentViewWithComponent(activity, layoutId, defaultComponent);
    }

    public static <T extends ViewDataBinding> T setContentViewWithComponent(Activity activity, int layoutId, DataBindingComponent bindingComponent) {
        activity.setContentView(layoutId);
        View decorView = activity.getWindow().getDecorView();
        // The layout is placed inside the window's content frame, so its children are bound with
        // checkpoint 0, starting from the first child.
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        return bindChildren(bindingComponent, contentView, 0, layoutId);
    }

    private static <T extends ViewDataBinding> T bindChildren(DataBindingComponent bindingComponent, ViewGroup container, int checkPoint, int layoutId) {
        int childCount = container.getChildCount();
        // Exactly one new child is taken as the layout's single root, which is the last child.
        // Otherwise every child from checkPoint on is collected in order and bound together, and
        // if nothing was added an empty array is passed on.
        int childrenAdded = childCount - checkPoint;
        if (childrenAdded == 1) {
            return bindView(bindingComponent, container.getChildAt(childCount - 1), layoutId);
        }

        View[] children = new View[childrenAdded];

        for (int i = 0; i < childrenAdded; ++i) {
            children[i] = container.getChildAt(i + checkPoint);
        }

        return bindViews(bindingComponent, children, layoutId);
    }
}
