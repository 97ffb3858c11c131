package unnamed;

import android.view.View;
import android.view.ViewStub;

/**
 * Wraps a ViewStub of a binding layout so that the layout can be inflated later. Once inflated,
 * the stub's root is kept, and a binding is made for it when the inflated layout is a binding
 * layout.
 */
public class ViewStubProxy {

    private ViewStub viewStub;
    private ViewDataBinding viewDataBinding;
    private View root;
    private ViewStub.OnInflateListener onInflateListener;
    private ViewDataBinding containingBinding;

    private final ViewStub.OnInflateListener proxyListener = new ViewStub.OnInflateListener() {
        @Override
        public void onInflate(ViewStub stub, View inflated) {
            root = inflated;
            if (inflated.getTag() instanceof String) {
                try {
                    viewDataBinding = DataBindingUtil.bindWithComponent(inflated,
                            containingBinding == null ? DataBindingUtil.getDefaultComponent()
                                    : containingBinding.getBindingComponent());
                } catch (RuntimeException e) {
                    viewDataBinding = null;
                }
            }
            viewStub = null;
            if (onInflateListener != null) {
                onInflateListener.onInflate(stub, inflated);
                onInflateListener = null;
            }
            if (containingBinding != null) {
                containingBinding.invalidateAll();
            }
        }
    };

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
        if (viewStub != null) {
            this.viewStub.setOnInflateListener(proxyListener);
        }
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        this.containingBinding = containingBinding;
    }

    public boolean isInflated() {
        return root != null;
    }

    public View getRoot() {
        return root;
    }

    public ViewDataBinding getBinding() {
        return viewDataBinding;
    }

    /**
     * Null once the stub has been inflated, as the stub then leaves the view tree.
     */
    public ViewStub getViewStub() {
        return viewStub;
    }

    public void setOnInflateListener(ViewStub.OnInflateListener listener) {
        if (viewStub != null) {
            onInflateListener = listener;
        }
    }
}
