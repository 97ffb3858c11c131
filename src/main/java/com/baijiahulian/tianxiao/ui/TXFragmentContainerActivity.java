/*
 * Hosts a single fragment chosen at launch time. start puts the fragment class name and an
 * optional argument bundle into the launching Intent. onCreate runs the onPrepare hook, wires the
 * back button, reads the extras in parseIntent, and then loadFragment builds the fragment by
 * reflection and places it in the container. Back presses from the back button and the system both
 * go through handleBack, which lets the fragment consume them first.
 */
package com.baijiahulian.tianxiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;

import unnamed.BaseActivity;
import unnamed.BaseFragment;

/**
 * 单 Fragment 容器
 */

public class TXFragmentContainerActivity extends BaseActivity {

    /**
     * Intent extra keys shared by start and parseIntent; both sides must use the same strings.
     */
    private final static String FRAGMENT_CLASS_NAME = "fragment_class_name";
    private final static String FRAGMENT_CLASS_ARGS = "fragment_class_args";

    private Bundle arguments;
    private String fragmentClassName;
    private BaseFragment fragment;

    public static void start(@NonNull Context context, Class<? extends BaseFragment> fragmentClass,
                             @Nullable Bundle fragmentArgs) {
        Intent intent = new Intent(context, TXFragmentContainerActivity.class);
        // Only the class name travels in the Intent, so the class is loaded again by name in
        // loadFragment.
        intent.putExtra(FRAGMENT_CLASS_NAME, fragmentClass.getName());
        if (fragmentArgs != null) {
            intent.putExtra(FRAGMENT_CLASS_ARGS, fragmentArgs);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_container_layout);
        return true;
    }

    /**
     * Empty hook called after super.onCreate and before the back listener and fragment are set up,
     * for subclasses to override.
     */
    protected void onPrepare() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPrepare();
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        // Extras must be parsed before loadFragment, which reads fragmentClassName and arguments.
        parseIntent(getIntent());
        loadFragment();
    }

    protected void parseIntent(Intent intent) {
        fragmentClassName = intent.getStringExtra(FRAGMENT_CLASS_NAME);
        arguments = intent.getBundleExtra(FRAGMENT_CLASS_ARGS);
    }

    private void loadFragment() {
        // A missing or empty class name closes the activity without showing anything.
        if (TextUtils.isEmpty(fragmentClassName)) {
            finish();
            return;
        }

        try {
            Class<?> fragmentClass = getClassLoader().loadClass(fragmentClassName);
            // newInstance needs an accessible no-argument constructor; each of the three caught
            // failures logs and closes the activity.
            fragment = (BaseFragment) fragmentClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            finish();
            return;
        } catch (InstantiationException e) {
            e.printStackTrace();
            finish();
            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            finish();
            return;
        }

        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // Allows the commit even after state has been saved, at the cost that the transaction may
        // be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // Back is swallowed when the fragment's onBackPressed returns true; with no fragment, or
        // with false, the activity finishes.
        if (fragment != null && fragment.onBackPressed()) {
            // do nothing
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
