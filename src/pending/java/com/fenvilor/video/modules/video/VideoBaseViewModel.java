/*
 * Requests gift bag and limit box rewards and publishes the results through LiveData for the UI to
 * observe. A successful gift bag request sets giftBagClaimed and records a claimed flag in
 * GiftBagStore, so requestGiftBagOnce skips later calls. requestLimitBox claims the first limit
 * box item and then calls requestLimitBoxInfo. That request fills rewardLiveData with limit, count
 * and balance, and fills the two text fields from the reward list. Failed requests and null
 * responses leave the LiveData unchanged.
 */
package com.fenvilor.video.modules.video;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import java.util.List;

import m.e.e.b.ApiClient;
import m.e.e.b.ResultCallback;
import m.e.e.b.g.GiftBagResponse;
import m.e.e.b.g.LimitBoxInfoResponse;
import m.e.e.d.LimitBoxData;
import m.e.e.d.LimitBoxInfoData;
import m.e.e.d.LimitBoxItem;
import m.e.e.d.LimitBoxStats;
import m.e.e.d.RewardInfo;
import m.e.e.d.RewardItem;
import m.v.a.z.k.ClaimManager;
import m.v.a.z.k.GiftBagStore;
import m.v.a.z.k.LimitBoxClaimRequest;
import m.v.a.z.k.b0.RewardState;

public class VideoBaseViewModel extends ViewModel implements LifecycleObserver {

    /**
     * Carries limit, count and balance from the latest info response; a single RewardState object
     * is reused across updates.
     */
    public MutableLiveData<RewardState> rewardLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> giftBagClaimed = new MutableLiveData<>();
    public MutableLiveData<String> typeFiveText = new MutableLiveData<>();
    public MutableLiveData<String> typeOneText = new MutableLiveData<>();


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() { }

    /**
     * The stored flag is checked before any network call, so once a claim has been recorded, this
     * method sends no more requests.
     */
    public void requestGiftBagOnce() {
        if (GiftBagStore.hasClaimed())
            return;
        requestGiftBag();
    }

    /**
     * Only a response status of 1 counts as claimed; any other status, a null response or an error
     * leaves both the LiveData and the stored flag untouched, so a later call tries again.
     */
    public final void requestGiftBag() {
        ApiClient.request(null, "gift_bag", new ResultCallback<GiftBagResponse>() {
            @Override
            public void onSuccess(GiftBagResponse response) {
                if (response == null)
                    return;
                // setValue, unlike postValue, must run on the main thread, so this callback has to
                // be delivered there.
                if (response.getStatus() == 1) {
                    giftBagClaimed.setValue(true);
                    GiftBagStore.markClaimed();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
            }
        });
    }

    public void requestLimitBox() {
        ApiClient.request("", "limit_box", new ResultCallback<GiftBagResponse>() {
            @Override
            public void onSuccess(GiftBagResponse response) {
                if (response == null)
                    return;
                LimitBoxData limitBoxData = response.getLimitBox();
                if (limitBoxData == null)
                    return;
                // Only the first item is claimed per call; any others wait for a later request.
                List<LimitBoxItem> items = limitBoxData.getItems();
                if (items == null || items.isEmpty())
                    return;
                LimitBoxItem limitBoxItem = items.get(0);
                int id = limitBoxItem.getId();
                LimitBoxClaimRequest request = new LimitBoxClaimRequest();
                request.id = id;
                // The claim is passed to the ClaimManager singleton, and the item is marked
                // locally, before the info refresh below is requested.
                ClaimManager.getInstance().claim(request);
                limitBoxItem.markClaimed();
                requestLimitBoxInfo();
            }

            @Override
            public void onError(int code, String errorMsg) {

            }
        });
    }

    public void requestLimitBoxInfo() {
        ApiClient.request("limit_box", new ResultCallback<LimitBoxInfoResponse>() {
            @Override
            public void onSuccess(LimitBoxInfoResponse result) {
                if (result == null)
                    return;
                LimitBoxInfoData data = result.getData();
                if (data == null)
                    return;
                LimitBoxStats stats = data.getStats();
                if (stats == null)
                    return;
                // An existing state is updated in place, so any RewardState fields not set below
                // keep their earlier values.
                RewardState rewardState = rewardLiveData.getValue();
                if (rewardState == null)
                    rewardState = new RewardState();

                RewardInfo rewardInfo = result.getRewards();
                if (rewardInfo != null) {
                    List<RewardItem> list = rewardInfo.getList();
                    if (list != null) {
                        // Type 5 and type 1 items feed the two text LiveData, and other types are
                        // skipped. postValue delivers only the last value set before the main
                        // thread runs, so when several items share a type, the last one in the
                        // list wins.
                        for (RewardItem i : list) {
                            if (i.getType() == 5) {
                                typeFiveText.postValue(i.getText());
                            } else if (i.getType() == 1) {
                                typeOneText.postValue(i.getText());
                            }
                        }
                    }
                }

                rewardState.limit = stats.getLimit();
                rewardState.count = stats.getCount();
                rewardState.balance = stats.getBalance();
                // setValue with the same object still notifies observers, which is how the
                // in-place update above reaches the UI.
                rewardLiveData.setValue(rewardState);
            }

            @Override
            public void onError(int code, String errorMsg) {
            }
        });
    }
}
