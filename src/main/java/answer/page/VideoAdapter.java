/*
 * RecyclerView adapter for the quiz video list, mixing question rows and native ad rows. Items
 * with an index above -1 are questions and all others are ads, and onCreateViewHolder inflates the
 * matching layout. A question row shows a cover, a number and two options. A tap goes through
 * submitAnswer, which must pass an AdGate check before the question is marked answered and
 * updateAnswerState styles the chosen option and reports the result through onAnswer. An ad row
 * asks AdLoader2 for a native ad; both the loaded-ad listener and AdFallbackHandler end in
 * renderAd, which binds the ad into the ad holder's views.
 */
package answer.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ares.MessageHelper;
import app.ads.loader2.AdLoader2;
import app.core2.AdConfig;
import app.video.main.login.AdGate;

import com.fenvilor.video.modules.main.entities.Item;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import app.toast.Analytics;

import ads.mediation.wrapper.NativeAdView;
import sdk.content.api.model.ContentItem;
import sdk.content.api.model.VideoQuestion;
import sdk.content.api.model.VideoQuestion.QuestionInfo;
import app.ads.core.AdCallback;

public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Inflates rows and serves as the context for AdGate and the login failure toast.
     */
    public final Activity activty;
    /**
     * Backing list. getItems returns this same list, so changes made through it need a notify call
     * to show.
     */
    public List<Item> items = new ArrayList<>();

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_AD = 1;
    /**
     * Called with (correct, question, holder, position) only when the user picks an option;
     * rebinding an answered row does not call it.
     */
    public final Function4<Boolean, VideoQuestion.QuestionInfo, QuestionViewHolder, Integer, Unit> onAnswer;

    /**
     * Every mutation calls notifyDataSetChanged, which rebinds all visible rows and so requests a
     * fresh ad for each visible ad row.
     */
    public final void addItem(Item item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public final void insertItem(int position, Item item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public final void addItems(List<Item> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public final List<Item> getItems() {
        return items;
    }

    /**
     * Clears the existing list and copies into it, so value must not be this adapter's own list;
     * otherwise it would be emptied before the copy.
     */
    public final void setItems(List<Item> value) {
        items.clear();
        items.addAll(value);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An index of 0 still counts as a question; -1 or lower marks an ad.
        return items.get(position).getIndex() > -1 ? TYPE_ITEM : TYPE_AD;
    }

    /**
     * Scans from the end for the last question row and returns its index, skipping trailing ads.
     * For example, indexes [11, 12, -1] give 12. An empty list, or one with only ads, gives 0.
     */
    public final int getLastIndex() {
        for (int i = items.size() - 1; -1 < i; --i) {
            if (items.get(i).getIndex() > -1) {
                return items.get(i).getIndex();
            }
        }
        return 0;
    }

    public VideoAdapter(
            Activity activty,
            Function4<
                    ? super Boolean,
                    ? super VideoQuestion.QuestionInfo,
                    ? super QuestionViewHolder,
                    ? super Integer, Unit
                    > onAnswer
    ) {
        super();
        this.activty = activty;
        // The wildcard-typed Function4 is cast to the exact type so it can be invoked with
        // concrete arguments.
        this.onAnswer = (Function4<Boolean, VideoQuestion.QuestionInfo, QuestionViewHolder, Integer, Unit>) onAnswer;
    }

    public final void requestAnswer(int selectedIndex, QuestionInfo questionInfo, QuestionViewHolder holder, int adapterPosition) {
        submitAnswer(selectedIndex, questionInfo, holder, adapterPosition);
    }

    public final void submitAnswer(
            int selectedIndex,
            QuestionInfo questionInfo,
            QuestionViewHolder holder,
            int position
    ) {
        // Taps on an already answered question are ignored. answered and selectedIndex are set
        // only after AdGate reports success, so a failed gate leaves the question open and shows a
        // toast.
        if (!questionInfo.answered) {
            AdGate.check(activty, new AdGate.AdGateCallback() {
                @Override
                public void success() {
                    questionInfo.answered = true;
                    questionInfo.selectedIndex = selectedIndex;

                    updateAnswerState(questionInfo, holder, true, position);
                }

                @Override
                public void onLoginFailed(int code, String s) {
                    MessageHelper.showToastAsync(activty, "登录失败");
                }
            });
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Logged on every bind, including ad rows and the rebinds caused by notifyDataSetChanged.
        Analytics.logEvent("video_display", "", "");

        // The bound Item is wrapped in a Ref so AdFallbackHandler can read it later.
        Ref.ObjectRef<Item> itemRef = new Ref.ObjectRef<>();
        itemRef.element = items.get(position);
        if (holder instanceof QuestionViewHolder) {

            VideoQuestion question = null;
            ContentItem contentItem = itemRef.element.getContentItem();
            if (contentItem instanceof VideoQuestion) {
                question = ((VideoQuestion) contentItem);
            }

            if (question != null) {
                List<VideoQuestion.Cover> qcoverList = question.covers;
                // An empty cover list is treated like null and no image is loaded; otherwise only
                // the first cover is used.
                qcoverList = qcoverList != null && qcoverList.size() > 0 ? qcoverList : null;
                List<VideoQuestion.Cover> coverList = qcoverList;
                if (coverList != null) {
                    com.bumptech.glide.Glide.with(holder.itemView.getContext())
                            .load(coverList.get(0).url)
                            .into(((QuestionViewHolder) holder).getCoverImage());
                }

                QuestionViewHolder questionHolder = (QuestionViewHolder) holder;
                questionHolder.getQuestionText().setText("#" + question.questionInfo.number);
                questionHolder.getSerialImage().setVisibility(View.GONE);

                questionHolder.getSerialCountImage().setVisibility(View.GONE);

                // Options are shown swapped: option 1 goes in the first answer layout and option 0
                // in the second, matching the indexes sent by the click listeners below. A
                // question with only one option fills only the second layout.
                if (question.questionInfo.options.size() > 1) {
                    questionHolder.getAnswerOneText().setText(question.questionInfo.options.get(1).text);
                }
                if (!question.questionInfo.options.isEmpty()) {
                    questionHolder.getAnswerTwoText().setText(question.questionInfo.options.get(0).text);
                }

                VideoQuestion questionRef = question;
                // The listeners use position as it was at bind time, not the holder's current
                // adapter position.
                questionHolder.getAnswerOneLayout().setOnClickListener(v -> {
                    VideoQuestion.QuestionInfo questionInfo = questionRef.questionInfo;
                    submitAnswer(1, questionInfo, (QuestionViewHolder) holder, position);
                });

                questionHolder.getAnswerTwoLayout().setOnClickListener(v -> {
                    VideoQuestion.QuestionInfo questionInfo = questionRef.questionInfo;
                    submitAnswer(0, questionInfo, (QuestionViewHolder) holder, position);
                });

                // Both options are reset to the unanswered look before any saved answer is
                // reapplied, because holders are recycled between rows.
                questionHolder.getAnswerOneLayout().setBackgroundResource(2131232247);
                questionHolder.getAnswerOneText().setTextColor(Color.parseColor("#ffffff"));
                questionHolder.getAnswerOneResult().setVisibility(View.GONE);

                questionHolder.getAnswerTwoLayout().setBackgroundResource(2131232247);
                questionHolder.getAnswerTwoText().setTextColor(Color.parseColor("#ffffff"));
                questionHolder.getAnswerTwoResult().setVisibility(View.GONE);

                QuestionInfo questionInfo = question.questionInfo;
                // A previously answered question redraws its result with isByUserHumanity false,
                // so onAnswer does not fire again.
                if (questionInfo.answered) {
                    updateAnswerState(
                            questionInfo,
                            questionHolder,
                            false, position
                    );
                }

                // The withdraw progress views are hidden but keep their space, since INVISIBLE
                // still reserves layout.
                questionHolder.getWithdrawProgressLabel().setVisibility(View.INVISIBLE);
                questionHolder.getWithdrawProgressText().setVisibility(View.INVISIBLE);
                questionHolder.getWithdrawProgress().setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof AdViewHolder) {
            // Two-argument callback for a loaded ad. It attaches a NativeAdShowListener carrying
            // the reporter, renders the ad at this position, then calls onCancel on the reporter.
            final class AdLoadListener extends Lambda implements Function2 {
                AdLoadListener() {
                    super(2);
                }

                public final void onAdLoaded(NativeAdView ad, AdCallback reporter) {
                    ad.setNativeEventListener(new NativeAdShowListener(reporter));
                    renderAd(position, ad, (AdViewHolder) holder);
                    reporter.onCancel();
                }

                @Override
                public Object invoke(Object ad, Object reporter) {
                    onAdLoaded((NativeAdView) ad, (AdCallback) reporter);
                    return Unit.INSTANCE;
                }
            }

            AdLoader2 adLoader = AdLoader2.INSTANCE;
            // Each bind of an ad row requests a new ad for the same list position id, with a
            // loaded-ad listener and an AdFallbackHandler as the two outcomes.
            adLoader.loadNativeAd("app_position_id_video_list", AdConfig.getFallbackReliveAdPositionId(), AdConfig.getFallbackReliveStrategy(),
                    new AdLoadListener(),
                    new AdFallbackHandler(itemRef, this, position, holder)
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType comes from getItemViewType; any type other than TYPE_ITEM gets the ad layout.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(activty).inflate(2131493552, parent, false);
            holder = new VideoAdapter.QuestionViewHolder(view);
        } else {
            View view = LayoutInflater.from(activty).inflate(2131493553, parent, false);

            holder = new VideoAdapter.AdViewHolder(view);
        }
        return holder;
    }

    /**
     * Logs the row position, then passes both answer layouts to bindNativeAdView along with the ad
     * container. It then reuses the question-style text fields: the ad description becomes the
     * question, the title the first option, and a fixed label the second.
     */
    public final void renderAd(int position, NativeAdView ad, AdViewHolder holder) {

        Analytics.logEvent(
                "wd_video_list_ad_native",
                "",
                "position:" + position
        );

        AdLoader2 adLoader = AdLoader2.INSTANCE;
        List<View> views = kotlin.collections.CollectionsKt.listOf(new View[]{holder.getAnswerOneLayout(), holder.getAnswerTwoLayout()});
        adLoader.bindNativeAdView(ad, holder.getAdContainer(), views);

        holder.getQuestionText().setText(ad.getDescription());
        holder.getAnswerOneText().setText(ad.getTitle());

        holder.getAnswerTwoText().setText("立即查看");
    }

    /**
     * Styles only the option matching selectedIndex, judging it by comparing that option's id with
     * correctOptionId. For example, selectedIndex 0 with options[0].id equal to correctOptionId
     * marks the second layout as right and, when isByUserHumanity is true, reports true. Any
     * selectedIndex other than 0 or 1 changes nothing.
     */
    public final void updateAnswerState(
            QuestionInfo question,
            QuestionViewHolder holder,
            boolean isByUserHumanity,
            int position
    ) {
        // option 1 is shown in the first answer layout, option 0 in the second
        if (question.options.size() > 1 && question.selectedIndex == 1) {
            if (question.options.get(1).id == question.correctOptionId) {
                // answered correct
                holder.getAnswerOneLayout().setBackgroundResource(2131232248);
                holder.getAnswerOneResult().setImageResource(2131232235);
                holder.getAnswerOneResult().setVisibility(View.VISIBLE);
                if (isByUserHumanity) {
                    onAnswer.invoke(true, question, holder, position);
                }
            } else {
                // answered wrong
                holder.getAnswerOneLayout().setBackgroundResource(2131232246);
                holder.getAnswerOneResult().setImageResource(2131232234);
                holder.getAnswerOneResult().setVisibility(View.VISIBLE);
                if (isByUserHumanity) {
                    onAnswer.invoke(false, question, holder, position);
                }
            }
        }

        if (!question.options.isEmpty() && question.selectedIndex == 0) {
            if (question.options.get(0).id == question.correctOptionId) {
                // answered correct
                holder.getAnswerTwoLayout().setBackgroundResource(2131232248);
                holder.getAnswerTwoResult().setImageResource(2131232235);
                holder.getAnswerTwoResult().setVisibility(View.VISIBLE);
                if (isByUserHumanity) {
                    onAnswer.invoke(true, question, holder, position);
                }
            } else {
                // answered wrong
                holder.getAnswerTwoLayout().setBackgroundResource(2131232246);
                holder.getAnswerTwoResult().setImageResource(2131232234);
                holder.getAnswerTwoResult().setVisibility(View.VISIBLE);
                if (isByUserHumanity) {
                    onAnswer.invoke(false, question, holder, position);
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

    }

    /**
     * Holds the views of an ad row. It looks up the same ids as QuestionViewHolder for the
     * question text and both answer layouts and texts, so renderAd fills them the way a question
     * would be shown.
     */
    public final class AdViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup adContainer;
        public View answerOneLayout;
        public View answerTwoLayout;
        public TextView answerOneText;
        public TextView answerTwoText;
        public TextView questionText;

        public AdViewHolder(View itemView) {
            super(itemView);
            this.adContainer = itemView.findViewById(2131297968);
            this.questionText = itemView.findViewById(2131298847);
            this.answerOneLayout = itemView.findViewById(2131297969);
            this.answerTwoLayout = itemView.findViewById(2131297970);
            this.answerOneText = itemView.findViewById(2131298840);
            this.answerTwoText = itemView.findViewById(2131298842);
        }

        public final ViewGroup getAdContainer() {
            return adContainer;
        }

        public final View getAnswerOneLayout() {
            return answerOneLayout;
        }

        public final View getAnswerTwoLayout() {
            return answerTwoLayout;
        }

        public final TextView getAnswerOneText() {
            return answerOneText;
        }

        public final TextView getAnswerTwoText() {
            return answerTwoText;
        }

        public final TextView getQuestionText() {
            return questionText;
        }

    }

    /**
     * Looks up every view of a question row once, at creation; each cast assumes the id names a
     * view of that type. getCoverImage and getThumbImage return the same ImageView.
     */
    public final class QuestionViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup rootView;
        public ImageView thumbImage;
        public ImageView serialImage;
        public ImageView serialCountImage;
        public View answerOneLayout;
        public View answerTwoLayout;
        public TextView answerOneText;
        public TextView answerTwoText;
        public TextView questionText;
        public ImageView answerOneResult;
        public ImageView answerTwoResult;
        public final ProgressBar withdrawProgress;
        public final View withdrawProgressLabel;
        public final TextView withdrawProgressText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(2131296886);
            this.serialImage = (ImageView) findViewById;

            View findViewById2 = itemView.findViewById(2131296887);
            this.serialCountImage = (ImageView) findViewById2;

            View findViewById4 = itemView.findViewById(2131298847);
            this.questionText = (TextView) findViewById4;

            View findViewById5 = itemView.findViewById(2131297969);
            this.answerOneLayout = findViewById5;

            View findViewById6 = itemView.findViewById(2131298840);
            this.answerOneText = (TextView) findViewById6;

            View findViewById7 = itemView.findViewById(2131296879);
            this.answerOneResult = (ImageView) findViewById7;

            View findViewById8 = itemView.findViewById(2131297970);
            this.answerTwoLayout = findViewById8;

            View findViewById9 = itemView.findViewById(2131298842);
            this.answerTwoText = (TextView) findViewById9;

            View findViewById10 = itemView.findViewById(2131296880);
            this.answerTwoResult = (ImageView) findViewById10;

            View findViewById11 = itemView.findViewById(2131296862);
            this.thumbImage = (ImageView) findViewById11;

            View findViewById12 = itemView.findViewById(org.lorvaria.mediation.ssp.R.id.root_view);
            this.rootView = (ViewGroup) findViewById12;

            View findViewById72 = itemView.findViewById(2131299035);
            this.withdrawProgress = (ProgressBar) findViewById72;

            View findViewById82 = itemView.findViewById(2131299037);
            this.withdrawProgressText = (TextView) findViewById82;

            View findViewById92 = itemView.findViewById(2131299036);
            this.withdrawProgressLabel = findViewById92;

        }

        public final ViewGroup getRootView() {
            return rootView;
        }

        public final ImageView getThumbImage() {
            return thumbImage;
        }

        public final ImageView getSerialImage() {
            return serialImage;
        }

        public final ImageView getSerialCountImage() {
            return serialCountImage;
        }

        public final ImageView getAnswerOneResult() {
            return answerOneResult;
        }

        public final ImageView getAnswerTwoResult() {
            return answerTwoResult;
        }

        public final ImageView getCoverImage() {
            return thumbImage;
        }

        public final View getAnswerOneLayout() {
            return answerOneLayout;
        }

        public final View getAnswerTwoLayout() {
            return answerTwoLayout;
        }

        public final ProgressBar getWithdrawProgress() {
            return withdrawProgress;
        }

        public final View getWithdrawProgressLabel() {
            return withdrawProgressLabel;
        }

        public final TextView getWithdrawProgressText() {
            return withdrawProgressText;
        }

        public final TextView getAnswerOneText() {
            return answerOneText;
        }

        public final TextView getAnswerTwoText() {
            return answerTwoText;
        }

        public final TextView getQuestionText() {
            return questionText;
        }

    }
}
