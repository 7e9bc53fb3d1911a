/*
 * Shows a vertical list of guide packages passed in through the ARG_PACKAGES extra, each either
 * not yet installed or installed but not yet opened, and lets the user act on one. onCreate reads
 * the list and builds PackagesAdapter with function references that route row taps back to install
 * or openPackage. PackageViewHolder draws each row's icon, title, description and styled reward
 * button. onResume logs one analytics event per package plus a page event, once per activity
 * instance. Installing starts an APK install with request code 1000, which onActivityResult
 * watches; opening launches the app, shows a reward dialog five seconds later and finishes the
 * screen once that dialog resolves.
 */
package com.galmera.hulkadguidesdk.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.galmera.hulkadguidesdk.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import app.core.AppContext;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.math.MathKt;
import kotlin.reflect.KDeclarationContainer;

import sdk.anim.loader.LottieAssetLoader;
import com.google.common.base.Optional;

import sdk.guide.core.analytics.Analytics;
import sdk.guide.core.model.CoinsReward;
import sdk.guide.core.receiver.GuidePackage;
import sdk.guide.core.receiver.InstallTracker;
import sdk.guide.core.receiver.NotInstalledPackage;
import sdk.guide.core.receiver.NotOpenedPackage;
import sdk.guide.core.receiver.PackageStore;
import sdk.guide.core.receiver.SourceType;
import sdk.guide.core.config.FeatureFlags;
import sdk.guide.core.reward.RewardDialogs;
import sdk.guide.core.util.ActivityLauncher;
import sdk.guide.core.util.AnimationHelper;
import sdk.guide.core.util.CoinTextSpan;
import sdk.guide.core.util.DensityUtil;
import sdk.guide.core.util.ImageLoader;
import sdk.guide.core.util.ClickListener;
import sdk.guide.core.util.TaskScheduler;

import org.diversion.utility.ui.AnimationEffectButton;

/**
 * packages is set in onCreate and read by onResume, and the same list object is handed to the
 * adapter, so both see the same items.
 */
public final class AdDownloadPackagesActivity extends AppCompatActivity {
   /**
    * Stays null until onCreate finds extras; any read below checks it and throws
    * UninitializedPropertyAccessException through Intrinsics if it is still null.
    */
   public ArrayList<GuidePackage> packages;
   /**
    * Guards onResume so impression events are logged only on the first resume of this instance,
    * not again after returning from the installer or a launched app.
    */
   public boolean reportedOnResume;

   static {
      new AdDownloadPackagesActivity.Companion((DefaultConstructorMarker)null);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = this.getIntent();
      Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
      Bundle extras = intent.getExtras();
      // Without extras the field is left unset, and the null check after setContentView throws.
      if (extras != null) {
         // Bundle returns null when the key is missing or the value is not a parcelable list, and
         // that case is rejected with IllegalArgumentException.
         ArrayList packageList = extras.getParcelableArrayList("ARG_PACKAGES");
         if (packageList == null) {
            String message = "AdDownloadPackagesActivity requires args named ARG_PACKAGES".toString();
            throw new IllegalArgumentException(message);
         }

         ArrayList checkedPackages = packageList;
         this.packages = checkedPackages;
      }

      this.setContentView(R.layout.ares_activity_ad_download_packages);
      ((FrameLayout)this.findViewById(R.id.fl_close)).setOnClickListener(new ClickListener() {
         @Override
         public void onViewClicked(View v) {
            AdDownloadPackagesActivity.this.reportCloseAndFinish();
         }
      });
      RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.recycler_view);
      // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
      recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this, 1, false)));
      // The vertical divider's drawable is a GradientDrawable with no color set, so it paints
      // nothing and only adds 30dp of spacing between rows.
      DividerItemDecoration decoration = new DividerItemDecoration((Context)this, 1);
      GradientDrawable divider = new GradientDrawable();
      divider.setSize(0, (int)DensityUtil.dpToPx(recyclerView.getContext(), 30.0F));
      decoration.setDrawable(divider);
      recyclerView.addItemDecoration((RecyclerView.ItemDecoration)decoration);
      // Same list object as the field; the adapter keeps this reference rather than a copy.
      ArrayList<GuidePackage> packageList = this.packages;
      if (packageList == null) {
         Intrinsics.throwUninitializedPropertyAccessException("packages");
      }

      // Function reference to install(), handed to the adapter
      final class InstallReference extends FunctionReference implements Function1 {
         public final void invoke(NotInstalledPackage p1) {
            Intrinsics.checkParameterIsNotNull(p1, "p1");
            ((AdDownloadPackagesActivity)this.receiver).install(p1);
         }

         @Override
         public Object invoke(Object o) {
            this.invoke((NotInstalledPackage)o);
            return Unit.INSTANCE;
         }

         /**
          * The activity is the bound receiver, so invoke calls install on this instance; arity is
          * 1.
          */
         public InstallReference(AdDownloadPackagesActivity activity) {
            super(1, activity);
         }

         @Override
         public final String getName() {
            return "install";
         }

         @Override
         public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(AdDownloadPackagesActivity.class);
         }

         @Override
         public final String getSignature() {
            return "install(Lcom/galmera/hulkadguidesdk/receiver/NotInstalledPackage;)V";
         }
      }

      // Function reference to openPackage(), handed to the adapter
      final class OpenAppReference extends FunctionReference implements Function1 {
         public final void invoke(NotOpenedPackage p1) {
            Intrinsics.checkParameterIsNotNull(p1, "p1");
            ((AdDownloadPackagesActivity)this.receiver).openPackage(p1);
         }

         @Override
         public Object invoke(Object o) {
            this.invoke((NotOpenedPackage)o);
            return Unit.INSTANCE;
         }

         public OpenAppReference(AdDownloadPackagesActivity activity) {
            super(1, activity);
         }

         @Override
         public final String getName() {
            return "openApp";
         }

         @Override
         public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(AdDownloadPackagesActivity.class);
         }

         @Override
         public final String getSignature() {
            return "openApp(Lcom/galmera/hulkadguidesdk/receiver/NotOpenedPackage;)V";
         }
      }

      // The adapter only calls these references back; it never installs or opens anything itself.
      AdDownloadPackagesActivity.PackagesAdapter adapter = new AdDownloadPackagesActivity.PackagesAdapter((Context)this, packageList, new InstallReference(this), new OpenAppReference(this));
      recyclerView.setAdapter((RecyclerView.Adapter)adapter);
   }

   @Override
   public void onResume() {
      super.onResume();
      if (!this.reportedOnResume) {
         this.reportedOnResume = true;
         Iterable packageList = (Iterable)this.packages;
         if (packageList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("packages");
         }

         Iterator iterator = packageList.iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            GuidePackage pkg = (GuidePackage)element;
            Bundle bundle = new Bundle();
            String name;
            // Each package's impression event: name tells the two kinds apart, text carries the
            // install count or the open coin amount, and source and flag follow. Any other
            // GuidePackage subtype throws NoWhenBranchMatchedException. For example, a
            // NotOpenedPackage whose getCoins() is 50 logs name_s=open_guide and text_s=50.
            if (pkg instanceof NotInstalledPackage) {
               name = "install_guide";
            } else {
               if (!(pkg instanceof NotOpenedPackage)) {
                  throw new NoWhenBranchMatchedException();
               }

               name = "open_guide";
            }

            bundle.putString("name_s", name);
            String text;
            if (pkg instanceof NotInstalledPackage) {
               text = String.valueOf(((NotInstalledPackage)pkg).getCount());
            } else {
               if (!(pkg instanceof NotOpenedPackage)) {
                  throw new NoWhenBranchMatchedException();
               }

               text = String.valueOf(((NotOpenedPackage)pkg).getCoins());
            }

            bundle.putString("text_s", text);
            String source;
            if (pkg instanceof NotInstalledPackage) {
               source = pkg.getSource();
            } else {
               if (!(pkg instanceof NotOpenedPackage)) {
                  throw new NoWhenBranchMatchedException();
               }

               source = pkg.getSource();
            }

            bundle.putString("from_source_s", source);
            String flag;
            if (pkg instanceof NotInstalledPackage) {
               flag = pkg.getFlag();
            } else {
               if (!(pkg instanceof NotOpenedPackage)) {
                  throw new NoWhenBranchMatchedException();
               }

               flag = pkg.getFlag();
            }

            bundle.putString("flag_s", flag);
            Analytics.log(67240565, bundle, true);
         }

         // After the per-package events, one page-level event marks the guide as shown, with
         // home_page hard-coded as the source.
         Bundle pageBundle = new Bundle();
         pageBundle.putString("name_s", "conversion_guide");
         pageBundle.putString("from_source_s", "home_page");
         Analytics.log(67240565, pageBundle, true);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request code 1000 matches the one install passes to ActivityLauncher.installApk, and
      // result code 0 is Activity.RESULT_CANCELED. In that case the tracker is told with only the
      // source, no package, and the screen closes.
      if (requestCode == 1000 && resultCode == 0) {
         InstallTracker.shared.track(SourceType.FROM_AD_DOWNLOAD_PACKAGES_ACTIVITY);
         this.finish();
      }

   }

   @Override
   public void onBackPressed() {
      // Logs a dismissal tagged back_press under the same event id as the close button and
      // reportGuideEvent, then lets the default back handling finish the activity.
      Bundle bundle = new Bundle();
      bundle.putString("name_s", "conversion_guide");
      bundle.putString("type_s", "back_press");
      Analytics.log(67262581, bundle, true);
      super.onBackPressed();
   }

   /**
    * Called from the close button's listener; it logs the same event as onBackPressed but tagged
    * close_button, then finishes.
    */
   public final void reportCloseAndFinish() {
      Bundle bundle = new Bundle();
      bundle.putString("name_s", "conversion_guide");
      bundle.putString("type_s", "close_button");
      Analytics.log(67262581, bundle, true);
      this.finish();
   }

   /**
    * Logs the click, then asks ActivityLauncher to start installing the APK at the package's
    * apkPath with request code 1000. The tracker records the package only when installApk reports
    * that the install started.
    */
   public final void install(NotInstalledPackage pkg) {
      this.reportGuideEvent((GuidePackage)pkg);
      boolean started = ActivityLauncher.installApk(this, new File(pkg.getApkPath()), 1000);
      if (started) {
         InstallTracker.shared.track(pkg, SourceType.FROM_AD_DOWNLOAD_PACKAGES_ACTIVITY);
      }

   }

   /**
    * Logs the click and saves the package through PackageStore on the application context before
    * the app is launched by its package name.
    */
   public final void openPackage(final NotOpenedPackage pkg) {
      this.reportGuideEvent((GuidePackage)pkg);
      Context applicationContext = this.getApplicationContext();
      Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
      (new PackageStore(applicationContext)).save(pkg);
      // These values are captured by the delayed runnable and the reward listener below.
      final String flag = pkg.getFlag();
      final String source = pkg.getSource();
      final String packageName = pkg.getPackageName();
      // The launch target is the package's packageName, which also picks the reward dialog
      // type.
      ActivityLauncher.openApp(this, packageName);
      // Ask for the open reward after a delay, then close this screen
      TaskScheduler.getInstance().postDelayed((Runnable)(new Runnable() {
         @Override
         public final void run() {
            // Runs on this activity 5000 ms after the launch, with the dialog type taken from
            // parseType(packageName). Both listener outcomes finish the activity, so the screen
            // closes whether the reward succeeds or fails.
            RewardDialogs.show(AdDownloadPackagesActivity.this, flag, RewardDialogs.parseType(packageName), (RewardDialogs.RewardListener)(new RewardDialogs.RewardListener() {
               @Override
               public void onRewarded(CoinsReward coins, int coinsTotalToday, int ecpm) {
                  Intrinsics.checkParameterIsNotNull(coins, "coins");
                  Application application = AppContext.getApplication();
                  // Missing coins fall back to 0 and a missing message to an empty string, so the
                  // toast activity always gets values; for example, absent coins show 0.
                  Object coinsValue = coins.getCoinsOptional().or(Integer.valueOf(0));
                  Intrinsics.checkExpressionValueIsNotNull(coinsValue, "coins.getCoinsOptional().or(0)");
                  int coinCount = ((Number)coinsValue).intValue();
                  Optional<String> message = coins.getMessage();
                  // Started with the application context rather than this activity, which finishes
                  // just below.
                  AresOpenAppToastActivity.start(application, coinCount, (String)message.or(""));
                  Bundle bundle = new Bundle();
                  bundle.putString("name_s", "open_inspire");
                  bundle.putString("style_s", "toast");
                  bundle.putString("container_s", "download");
                  // The analytics text reads getCoins() separately; null gives an empty text_s
                  // here.
                  Integer rewardCoins = coins.getCoins();
                  String text = rewardCoins != null ? String.valueOf(rewardCoins.intValue()) : null;
                  if (text == null) {
                     text = "";
                  }

                  bundle.putString("text_s", text);
                  bundle.putString("from_source_s", source);
                  bundle.putString("flag_s", flag);
                  Analytics.log(67240565, bundle, true);
                  AdDownloadPackagesActivity.this.finish();
               }

               @Override
               public void onFailed(int code, String reason) {
                  Intrinsics.checkParameterIsNotNull(reason, "reason");
                  AdDownloadPackagesActivity.this.finish();
               }
            }));
         }
      }), 5000L);
   }

   /**
    * Logs a tap on a package with the same fields as the onResume impressions (name, text, source,
    * flag) but under the click event id. For example, a NotInstalledPackage with count 3 logs
    * name_s=install_guide and text_s=3.
    */
   public final void reportGuideEvent(GuidePackage pkg) {
      Bundle bundle = new Bundle();
      String name;
      if (pkg instanceof NotInstalledPackage) {
         name = "install_guide";
      } else {
         if (!(pkg instanceof NotOpenedPackage)) {
            throw new NoWhenBranchMatchedException();
         }

         name = "open_guide";
      }

      bundle.putString("name_s", name);
      String text;
      if (pkg instanceof NotInstalledPackage) {
         text = String.valueOf(((NotInstalledPackage)pkg).getCount());
      } else {
         if (!(pkg instanceof NotOpenedPackage)) {
            throw new NoWhenBranchMatchedException();
         }

         text = String.valueOf(((NotOpenedPackage)pkg).getCoins());
      }

      bundle.putString("text_s", text);
      String source;
      if (pkg instanceof NotInstalledPackage) {
         source = pkg.getSource();
      } else {
         if (!(pkg instanceof NotOpenedPackage)) {
            throw new NoWhenBranchMatchedException();
         }

         source = pkg.getSource();
      }

      bundle.putString("from_source_s", source);
      String flag;
      if (pkg instanceof NotInstalledPackage) {
         flag = pkg.getFlag();
      } else {
         if (!(pkg instanceof NotOpenedPackage)) {
            throw new NoWhenBranchMatchedException();
         }

         flag = pkg.getFlag();
      }

      bundle.putString("flag_s", flag);
      Analytics.log(67262581, bundle, true);
   }

   /**
    * Binds each GuidePackage to a row, holds the list by reference and forwards button taps to the
    * two callbacks supplied by the activity.
    */
   public static final class PackagesAdapter extends RecyclerView.Adapter<AdDownloadPackagesActivity.PackageViewHolder> {
      public final Context context;
      public final ArrayList<GuidePackage> packages;
      public final Function1<NotInstalledPackage, Unit> onInstall;
      public final Function1<NotOpenedPackage, Unit> onOpen;

      @Override
      public AdDownloadPackagesActivity.PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         Intrinsics.checkParameterIsNotNull(parent, "parent");
         // Inflated with attachToRoot false because RecyclerView adds the row itself.
         View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ares_item_ad_download_packages, parent, false);
         Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
         return new AdDownloadPackagesActivity.PackageViewHolder(itemView);
      }

      @Override
      public int getItemCount() {
         return this.packages.size();
      }

      @Override
      public void onBindViewHolder(AdDownloadPackagesActivity.PackageViewHolder holder, final int position) {
         Intrinsics.checkParameterIsNotNull(holder, "holder");
         Object item = this.packages.get(position);
         Intrinsics.checkExpressionValueIsNotNull(item, "packages[position]");
         final GuidePackage pkg = (GuidePackage)item;
         String iconUrl;
         String desc;
         if (pkg instanceof NotInstalledPackage) {
            String rawIconUrl = pkg.getIconUrl();
            iconUrl = rawIconUrl;
            // A null icon URL is replaced by an empty string because bindIcon rejects null.
            if (rawIconUrl == null) {
               iconUrl = "";
            }

            holder.bindIcon(iconUrl);
            holder.setName((CharSequence)pkg.getTitle());
            // Money mode picks the money-worded description, otherwise the coins-worded one;
            // bindPrice checks the same flag to choose which amount to show.
            if (FeatureFlags.isMoneyMode()) {
               desc = this.context.getString(R.string.ares_install_on_getting_money);
            } else {
               desc = this.context.getString(R.string.ares_install_on_getting_coins);
            }

            holder.setDesc((CharSequence)desc);

            // Captures this row's pkg, so a button tap calls onInstall with this package.
            final class InstallClickAction extends Lambda implements Function0 {
               @Override
               public Object invoke() {
                  this.onClick();
                  return Unit.INSTANCE;
               }

               public final void onClick() {
                  AdDownloadPackagesActivity.PackagesAdapter.this.getOnInstall().invoke((NotInstalledPackage)pkg);
               }

               public InstallClickAction() {
                  super(0);
               }
            }

            // The money value is displayed only in money mode; count is displayed otherwise.
            holder.bindPrice(new BigDecimal(((NotInstalledPackage)pkg).getMoney()), ((NotInstalledPackage)pkg).getCount(), new InstallClickAction());
         } else if (pkg instanceof NotOpenedPackage) {
            String rawIconUrl = pkg.getIconUrl();
            iconUrl = rawIconUrl;
            if (rawIconUrl == null) {
               iconUrl = "";
            }

            holder.bindIcon(iconUrl);
            holder.setName((CharSequence)pkg.getTitle());
            if (FeatureFlags.isMoneyMode()) {
               desc = this.context.getString(R.string.ares_open_on_getting_money);
            } else {
               desc = this.context.getString(R.string.ares_open_on_getting_coins);
            }

            holder.setDesc((CharSequence)desc);

            // Captures this row's pkg, so a button tap calls onOpen with this package.
            final class OpenClickAction extends Lambda implements Function0 {
               @Override
               public Object invoke() {
                  this.onClick();
                  return Unit.INSTANCE;
               }

               public final void onClick() {
                  AdDownloadPackagesActivity.PackagesAdapter.this.getOnOpen().invoke((NotOpenedPackage)pkg);
               }

               public OpenClickAction() {
                  super(0);
               }
            }

            holder.bindPrice(new BigDecimal(((NotOpenedPackage)pkg).getMoney()), ((NotOpenedPackage)pkg).getCoins(), new OpenClickAction());
         }

         // Only the last item shows the finger animation
         holder.setFingerVisible(position == this.packages.size() - 1);
      }

      public final Context getContext() {
         return this.context;
      }

      public final Function1<NotInstalledPackage, Unit> getOnInstall() {
         return this.onInstall;
      }

      public final Function1<NotOpenedPackage, Unit> getOnOpen() {
         return this.onOpen;
      }

      /**
       * A null argument throws before any field is set; the casts narrow the "? super" callback
       * types to the stored field types.
       */
      public PackagesAdapter(Context context, ArrayList<GuidePackage> packages, Function1<? super NotInstalledPackage, Unit> onInstall, Function1<? super NotOpenedPackage, Unit> onOpen) {
         super();
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(packages, "packages");
         Intrinsics.checkParameterIsNotNull(onInstall, "onInstall");
         Intrinsics.checkParameterIsNotNull(onOpen, "onOpen");
         this.context = context;
         this.packages = packages;
         this.onInstall = (Function1<NotInstalledPackage, Unit>)onInstall;
         this.onOpen = (Function1<NotOpenedPackage, Unit>)onOpen;
      }
   }

   /**
    * Row holder whose child views are looked up lazily: each Lazy wraps a factory that calls
    * findViewById on the item view the first time its getter runs, and the result is reused after
    * that.
    */
   public static final class PackageViewHolder extends RecyclerView.ViewHolder {
      public final Lazy contextLazy;
      public final Lazy iconViewLazy;
      public final Lazy nameViewLazy;
      public final Lazy descViewLazy;
      public final Lazy buttonLazy;
      public final Lazy fingerViewLazy;

      public final void bindIcon(String appIconUrl) {
         Intrinsics.checkParameterIsNotNull(appIconUrl, "appIconUrl");
         // Passes 12dp converted to pixels and rounded to an int, R.drawable.ares_icon_default_app
         // and the icon view to ImageLoader along with the URL.
         ImageLoader.load(this.getContext(), appIconUrl, MathKt.roundToInt(DensityUtil.dpToPx(this.getContext(), 12.0F)), R.drawable.ares_icon_default_app, this.getIconView());
      }

      private final Context getContext() {
         return (Context)this.contextLazy.getValue();
      }

      public final TextView getNameView() {
         return (TextView)this.nameViewLazy.getValue();
      }

      public final void setName(CharSequence name) {
         this.getNameView().setText(name);
      }

      public final TextView getDescView() {
         return (TextView)this.descViewLazy.getValue();
      }

      public final void setDesc(CharSequence desc) {
         this.getDescView().setText(desc);
      }

      public final ImageView getIconView() {
         return (ImageView)this.iconViewLazy.getValue();
      }

      public final AnimationEffectButton getButton() {
         return (AnimationEffectButton)this.buttonLazy.getValue();
      }

      /**
       * Builds the button label from three parts and sets the click forwarder. In money mode the
       * amount is shown only when above zero, with trailing zeros stripped and in plain notation,
       * so 0.50 becomes 0.5 and 1E+1 becomes 10. In coin mode count is shown only when above zero.
       * Zero or a negative value leaves the amount empty, so the label is just prefix plus unit.
       */
      public final void bindPrice(BigDecimal money, int count, Function0<Unit> onClick) {
         Intrinsics.checkParameterIsNotNull(money, "money");
         Intrinsics.checkParameterIsNotNull(onClick, "onClick");
         String prefix = this.getContext().getString(R.string.ares_add);
         Intrinsics.checkExpressionValueIsNotNull(prefix, "context.getString(R.string.ares_add)");
         String amount;
         if (FeatureFlags.isMoneyMode()) {
            amount = money.compareTo(BigDecimal.ZERO) > 0 ? money.stripTrailingZeros().toPlainString() : "";
            Intrinsics.checkExpressionValueIsNotNull(amount, "if (money <= BigDecimal.\u2026tring()\n                }");
         } else {
            amount = count > 0 ? String.valueOf(count) : "";
         }

         String unit;
         if (FeatureFlags.isMoneyMode()) {
            unit = this.getContext().getString(R.string.ares_yuan);
            Intrinsics.checkExpressionValueIsNotNull(unit, "context.getString(R.string.ares_yuan)");
         } else {
            unit = this.getContext().getString(R.string.ares_gold_coin);
            Intrinsics.checkExpressionValueIsNotNull(unit, "context.getString(R.string.ares_gold_coin)");
         }

         // Button text is "<prefix><amount><unit>", each part styled separately
         SpannableStringBuilder builder = new SpannableStringBuilder((CharSequence)(prefix + amount + unit));
         float sizeSp = 18.0F;
         byte style = 1;
         int sizePx = MathKt.roundToInt(DensityUtil.spToPx(this.getContext(), sizeSp));
         ColorStateList color = ColorStateList.valueOf(ContextCompat.getColor(this.getContext(), R.color.ares_color_FBFF00));
         // Prefix span: bold (style 1), 18sp in pixels, colored ares_color_FBFF00.
         TextAppearanceSpan prefixSpan = new TextAppearanceSpan((String)null, style, sizePx, color, (ColorStateList)null);
         // The span ranges are contiguous: prefix, then amount, then unit. For example, a prefix
         // of length 1, amount "0.5" and a unit of length 1 give [0,1), [1,4) and [4,5). Flag 17
         // is SPAN_INCLUSIVE_EXCLUSIVE.
         builder.setSpan(prefixSpan, 0, prefix.length(), 17);

         sizeSp = 20.0F;
         style = 1;
         sizePx = MathKt.roundToInt(DensityUtil.spToPx(this.getContext(), sizeSp));
         color = ColorStateList.valueOf(ContextCompat.getColor(this.getContext(), R.color.ares_color_FBFF00));
         // The amount uses CoinTextSpan, bold and 20sp, in the same color; when the amount is
         // empty this span covers zero characters.
         CoinTextSpan amountSpan = new CoinTextSpan((String)null, style, sizePx, color, (ColorStateList)null);
         builder.setSpan(amountSpan, prefix.length(), prefix.length() + amount.length(), 17);

         sizeSp = 12.0F;
         int unitSizePx = MathKt.roundToInt(DensityUtil.spToPx(this.getContext(), sizeSp));
         color = ColorStateList.valueOf(ContextCompat.getColor(this.getContext(), R.color.white));
         // Unit span: normal weight (style 0), 12sp, white.
         CoinTextSpan unitSpan = new CoinTextSpan((String)null, 0, unitSizePx, color, (ColorStateList)null);
         builder.setSpan(unitSpan, prefix.length() + amount.length(), prefix.length() + amount.length() + unit.length(), 17);
         // Gravity 17 is Gravity.CENTER.
         this.getButton().setGravity(17);
         this.getButton().setText((CharSequence)builder);
         // 7dp of padding on all four sides.
         int padding = (int)DensityUtil.dpToPx(this.getContext(), 7.0F);
         this.getButton().setPadding(padding, padding, padding, padding);
         // Replaces any listener from an earlier bind, so a recycled row calls back only for its
         // current package.
         this.getButton().setOnClickListener(new ClickForwarder(onClick));
      }

      public final LottieAnimationView getFingerView() {
         return (LottieAnimationView)this.fingerViewLazy.getValue();
      }

      /**
       * Visibility 0 is VISIBLE and 8 is GONE. Showing loads lotties/finger_up/data.json through
       * LottieAssetLoader and plays it with FingerAnimationFactory's config. Hiding resets and
       * cancels the animation before the view is hidden, so a recycled row stops it.
       */
      public final void setFingerVisible(boolean visible) {
         if (visible) {
            this.getFingerView().setVisibility(0);
            this.getFingerView().setScaleType(ImageView.ScaleType.FIT_XY);
            AnimationHelper.playLottie(this.getFingerView(), LottieAssetLoader.load(this.getContext(), "lotties/finger_up/data.json"), FingerAnimationFactory.INSTANCE);
         } else {
            AnimationHelper.reset(this.getFingerView());
            this.getFingerView().cancelAnimation();
            this.getFingerView().setVisibility(8);
         }

      }

      /**
       * Only the Lazy wrappers are created here; no findViewById runs until a getter is first
       * called.
       */
      public PackageViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
         this.contextLazy = LazyKt.lazy(new ContextFactory(itemView));
         this.iconViewLazy = LazyKt.lazy(new IconViewFactory(itemView));
         this.nameViewLazy = LazyKt.lazy(new NameViewFactory(itemView));
         this.descViewLazy = LazyKt.lazy(new DescViewFactory(itemView));
         this.buttonLazy = LazyKt.lazy(new ButtonFactory(itemView));
         this.fingerViewLazy = LazyKt.lazy(new FingerViewFactory(itemView));
      }
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
