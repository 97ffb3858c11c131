/*
 * Lesson search screen. The base search activity runs the search flow, and this class supplies a
 * fixed cache key, a LessonListFragment for the results and the hint text.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.lesson.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.welive.sdk.R;

import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.LessonListFragment;

public class TXWLLessonListSearchActivity extends BaseSearchActivity2 {

	public static void launch(Context context) {
		Intent intent = new Intent(context, TXWLLessonListSearchActivity.class);
		context.startActivity(intent);
	}

	@Override
	public String getCacheKey() {
		return "txwl.cache.key.lesson.search.key";
	}

	@Override
	public BaseSearchFragment createResultFragment() {
		return LessonListFragment.newInstance();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The hint is set only after super.onCreate has returned.
		setSearchHint(getString(R.string.txwl_lesson_search_hint));
	}
}
