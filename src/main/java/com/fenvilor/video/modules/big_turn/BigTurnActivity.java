/*
 * Hosts one BigTurnFragment: inflates the view binding and sets it as content, runs the app
 * initializer with this activity, then places the fragment into a container of that layout.
 */
package com.fenvilor.video.modules.big_turn;

import android.os.Bundle;

import app.toast.AppInitializer;

import app.ui.base.BaseActivity;
import module.video.app.databinding.BigTurnBinding;
import module.video.app.ui.turn.BigTurnFragment;

public final class BigTurnActivity extends BaseActivity {

    public BigTurnBinding binding;
    public BigTurnFragment turnFragment = new BigTurnFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BigTurnBinding bigTurnBinding = BigTurnBinding.inflate(this.getLayoutInflater());
        this.binding = bigTurnBinding;
        this.setContentView(bigTurnBinding.getRoot());
        AppInitializer.instance.init(this);
        // commitAllowingStateLoss lets the replace go through even after state is saved, at the
        // cost of that transaction not being restored.
        this.getSupportFragmentManager().beginTransaction().replace(2131296827, this.turnFragment).commitAllowingStateLoss();
    }
}
