/*
 * Base for fragments that want first say on the Back key: onCreate requires the hosting activity
 * to implement BackHandledInterface and keeps it, and each onStart reports this fragment to it as
 * the selected one.
 */
package com.quavenor.michelia.view.fragment.currency;

import android.os.Bundle;

public abstract class BackHandledFragment extends BaseFragment {
    protected BackHandledInterface mBackHandledInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failing here stops creation before onStart can use a null mBackHandledInterface.
        if(!(this.getActivity() instanceof BackHandledInterface)){
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }else{
            this.mBackHandledInterface = (BackHandledInterface)this.getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //告诉FragmentActivity，当前Fragment在栈顶
        mBackHandledInterface.setSelectedFragment(BackHandledFragment.this);
    }

    public abstract boolean onBackPressed();

    public interface BackHandledInterface{
        void setSelectedFragment(BackHandledFragment selectedFragment);
    }
}
