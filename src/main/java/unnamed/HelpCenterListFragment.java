/*
 * Runs one help-center tab: it shows the presenter's flat list in a RecyclerView and acts as the
 * presenter's view. On activity creation it picks a presenter from its arguments: position 0 gets
 * the role guide with an initial type, any other position the function guide. The presenter
 * registers itself back through setPresenter, and the fragment then requests the top level. Row
 * taps go to the presenter, and leaf rows open their url in a web view. A failed first load swaps
 * in a reload view that retries from the top. isActive reports whether the fragment is added,
 * which the presenter checks before touching it.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.baijiahulian.tianxiao.person.sdk.R;
import com.baijiahulian.tianxiao.person.sdk.model.TXPHelpCenterModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import java.util.List;

public class HelpCenterListFragment extends BaseFragment implements HelpCenterContract.View2, ItemClickListener {

    /**
     * In-layout loading view shown until the first result arrives. hideLoading hides it and a
     * retry shows it again.
     */
    private View loadingView;
    private RecyclerView recyclerView;
    /**
     * The reload layout is inflated from this stub only on the first error while the list is
     * empty. reloadView then holds the retry view, so the stub is inflated at most once.
     */
    private ViewStub stub;
    private View reloadView;

    private HelpCenterAdapter adapter;
    private HelpCenterContract.Presenter presenter;

    @Override
    public void onItemClick(Object item, View view) {
        onModelClick((TXPHelpCenterModel) item, view);
    }

    public static HelpCenterListFragment newInstance() {
        return new HelpCenterListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.txp_fragment_help_center_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        loadingView = view.findViewById(R.id.layout_loading);
        stub = (ViewStub) view.findViewById(R.id.viewStub);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HelpCenterAdapter(this);
        recyclerView.setAdapter(adapter);
        // With no arguments this means the role guide with type -1, which never auto-selects
        // because only positive types do.
        int pos = 0;
        int type = -1;
        Bundle args = getArguments();
        if (args != null) {
            pos = args.getInt("intent.pos", 0);
            type = args.getInt("intent.init.type", -1);
        }
        if (pos == 0) {
            // The instance is not stored here. Its constructor calls setPresenter, so presenter is
            // already set when the next statement runs.
            new RoleGuidePresenter(this, type);
        } else {
            new FunctionGuidePresenter(this);
        }
        presenter.onItemClick(null);
    }

    @Override
    public void setPresenter(HelpCenterContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void onModelClick(TXPHelpCenterModel model, View view) {
        presenter.onSubItemClick(model);
    }

    @Override
    public void showLoading() {
        // Called by the presenter only for child loads; the initial load relies on the in-layout
        // loadingView instead.
        LoadingDialog.show(getContext());
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showItems(List<TXPHelpCenterModel> items) {
        adapter.setItems(items);
    }

    @Override
    public void showError(String error) {
        // With nothing listed yet, the error becomes a retry screen; once items exist it is only
        // shown as a toast.
        if (adapter.isEmpty()) {
            if (reloadView == null) {
                reloadView = stub.inflate().findViewById(R.id.tx_ids_list_reload);
                reloadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry shows the in-layout loader again and reloads the top level.
                        loadingView.setVisibility(View.VISIBLE);
                        reloadView.setVisibility(View.GONE);
                        presenter.onItemClick(null);
                    }
                });
            } else {
                reloadView.setVisibility(View.VISIBLE);
            }
        } else {
            ToastHelper.showText(getContext(), error);
        }
    }

    @Override
    public void showEmptyMessage(String url) {
        TXWebViewFragment.launch(getContext(), url);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * presenter is set in onActivityCreated, so this assumes that step has run.
     */
    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
