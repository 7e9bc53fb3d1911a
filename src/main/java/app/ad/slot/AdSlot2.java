/*
 * Lists the app's ad positions. Each constant overrides getSlotId, getPlacementId and getTag to
 * supply the identifiers that the loaders pass to the ad wrappers. Slot and placement IDs always
 * go through decodeValue; tags go through it on some constants and are returned as literals on
 * others. toString returns the label given to the constructor instead of the constant name.
 */
package app.ad.slot;

import androidx.annotation.NonNull;

import app.core.AppContext;

public enum AdSlot2 {
   /**
    * Its tag is returned as a literal, so unlike the reward constants this one does not pass its
    * tag through AppContext.compose.
    */
   SIGN_REWARD_DIALOG_NATIVE("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return "";
      }
   },
   SIGN_REWARD_DOUBLE_DIALOG_NATIVE("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return "";
      }
   },
   /**
    * Its tag goes through decodeValue; the rewarded flows pass getTag to showAd, so a reward slot
    * like this one provides that value.
    */
   SIGN_REWARD_DOUBLE_REWARD("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return decodeValue("");
      }
   },
   /**
    * Read by the interstitial path, where AdLoader2.createInterstitialAd returns null for this
    * slot if either decoded ID is empty.
    */
   LUCKY_ENTER_INTERSTITIAL("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return "";
      }
   },
   LUCKY_REWARD_DIALOG_NATIVE("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return "";
      }
   },
   LUCKY_REWARD_DOUBLE_REWARD("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return decodeValue("");
      }
   },
   LUCKY_REWARD_THREE_REWARD("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return decodeValue("");
      }
   },
   VIDEO_REWARD_DIALOG_NATIVE("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return "";
      }
   },
   /**
    * Default slot that RewardAdLoader.show uses when the caller passes null.
    */
   VIDEO_REWARD_REWARD("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return decodeValue("");
      }
   },
   TASK_REWARD_DIALOG_NATIVE("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return "";
      }
   },
   TASK_DOWNLOAD_REWARD_DIALOG_NATIVE("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return decodeValue("");
      }
   },
   /**
    * VIDEO_CHECK_IN_ACTIVE, VIDEO_WITHDRAW and GET_COIN_REWARD_AD each decode their slot ID,
    * placement ID and tag alike.
    */
   VIDEO_CHECK_IN_ACTIVE("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return decodeValue("");
      }
   },
   VIDEO_WITHDRAW("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return decodeValue("");
      }
   },
   LOTTERY_NATIVE_AD("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return "";
      }
   },
   GET_COIN_REWARD_AD("") {
      @Override
      public final String getSlotId() {
         return decodeValue("");
      }

      @Override
      public final String getPlacementId() {
         return decodeValue("");
      }

      @Override
      public final String getTag() {
         return decodeValue("");
      }
   };

   /**
    * Set once per constant by the constructor and returned by toString; it is public and
    * non-final, so other code can reassign it.
    */
   public String label;

   private AdSlot2(String label) {
      this.label = label;
   }

   /**
    * Read by every loader method that takes a slot; an empty result here or from getPlacementId
    * makes AdLoader2 and NativeAdFactory return null instead of an ad.
    */
   public abstract String getSlotId();

   public abstract String getPlacementId();

   /**
    * Passed to showAd by the rewarded-ad flows; constants differ in whether they decode this value
    * or return a literal.
    */
   public abstract String getTag();

   /**
    * Every constant's slot ID and placement ID comes from this helper, which hands the value to
    * AppContext.compose between two fixed arguments.
    */
   public static String decodeValue(String value) {
      return AppContext.compose("", value, "");
   }

   @NonNull
   public String toString() {
      return this.label;
   }

}
