/*
 * Binds the language selection layout, which repeats one pattern: twenty-three pairs of a
 * LinearLayout row and an ImageView, plus an included action bar. Both inflate paths end in bind,
 * which looks the views up pair by pair, row before image, and stops with a NullPointerException
 * at the first id not found. Only when all forty-seven child views exist does it build the
 * binding. Its fields are final and set once in the private constructor, so callers can use every
 * row and image without null checks.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.databinding.ActionBarBinding;
import com.app.client.module.mine.R;

public final class ActivityLanguageSelectBinding implements ViewBinding {
  /**
   * The layout root, cast to LinearLayout at the end of bind; a root of another type throws
   * ClassCastException there, after every lookup has passed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included bar, created before any pair is looked up.
   */
  @NonNull
  public final ActionBarBinding flActionBar;

  /**
   * Each ...Ll field is the row of one pair, and the matching ...CheckedIv field is the image
   * looked up right after it; they are separate lookups, so a row present without its image still
   * fails bind.
   */
  @NonNull
  public final LinearLayout followLl;

  @NonNull
  public final ImageView followCheckedIv;

  @NonNull
  public final LinearLayout simplifiedLl;

  @NonNull
  public final ImageView simplifiedCheckedIv;

  @NonNull
  public final LinearLayout traditionalLl;

  @NonNull
  public final ImageView traditionalCheckedIv;

  @NonNull
  public final LinearLayout englishLl;

  @NonNull
  public final ImageView englishCheckedIv;

  @NonNull
  public final LinearLayout russianLl;

  @NonNull
  public final ImageView russianCheckedIv;

  @NonNull
  public final LinearLayout arabiaLl;

  @NonNull
  public final ImageView arabiaCheckedIv;

  @NonNull
  public final LinearLayout frenchLl;

  @NonNull
  public final ImageView frenchCheckedIv;

  @NonNull
  public final LinearLayout gilgisLl;

  @NonNull
  public final ImageView gilgisCheckedIv;

  @NonNull
  public final LinearLayout uzbekLl;

  @NonNull
  public final ImageView uzbekCheckedIv;

  @NonNull
  public final LinearLayout persianLl;

  @NonNull
  public final ImageView persianCheckedIv;

  @NonNull
  public final LinearLayout hindiLl;

  @NonNull
  public final ImageView hindiCheckedIv;

  @NonNull
  public final LinearLayout spanishLl;

  @NonNull
  public final ImageView spanishCheckedIv;

  @NonNull
  public final LinearLayout turkishLl;

  @NonNull
  public final ImageView turkishCheckedIv;

  @NonNull
  public final LinearLayout bengaliLl;

  @NonNull
  public final ImageView bengaliCheckedIv;

  @NonNull
  public final LinearLayout indonesiaLl;

  @NonNull
  public final ImageView indonesiaCheckedIv;

  @NonNull
  public final LinearLayout portugueseLl;

  @NonNull
  public final ImageView portugueseCheckedIv;

  @NonNull
  public final LinearLayout vietnamLl;

  @NonNull
  public final ImageView vietnamCheckedIv;

  @NonNull
  public final LinearLayout koreaLl;

  @NonNull
  public final ImageView koreaCheckedIv;

  @NonNull
  public final LinearLayout czechLl;

  @NonNull
  public final ImageView czechCheckedIv;

  @NonNull
  public final LinearLayout germanLl;

  @NonNull
  public final ImageView germanCheckedIv;

  @NonNull
  public final LinearLayout croatianLl;

  @NonNull
  public final ImageView croatianCheckedIv;

  @NonNull
  public final LinearLayout swedishLl;

  @NonNull
  public final ImageView swedishCheckedIv;

  @NonNull
  public final LinearLayout greeceLl;

  @NonNull
  public final ImageView greeceCheckedIv;

  /**
   * Takes the action bar binding and then the twenty-three pairs in the same order bind finds
   * them. Each pair has the same two types, so two same-typed arguments could be swapped without
   * any type error, and the order here and in the call in bind must match.
   */
  private ActivityLanguageSelectBinding(@NonNull LinearLayout rootView, @NonNull ActionBarBinding flActionBar, @NonNull LinearLayout followLl, @NonNull ImageView followCheckedIv, @NonNull LinearLayout simplifiedLl, @NonNull ImageView simplifiedCheckedIv, @NonNull LinearLayout traditionalLl, @NonNull ImageView traditionalCheckedIv, @NonNull LinearLayout englishLl, @NonNull ImageView englishCheckedIv, @NonNull LinearLayout russianLl, @NonNull ImageView russianCheckedIv, @NonNull LinearLayout arabiaLl, @NonNull ImageView arabiaCheckedIv, @NonNull LinearLayout frenchLl, @NonNull ImageView frenchCheckedIv, @NonNull LinearLayout gilgisLl, @NonNull ImageView gilgisCheckedIv, @NonNull LinearLayout uzbekLl, @NonNull ImageView uzbekCheckedIv, @NonNull LinearLayout persianLl, @NonNull ImageView persianCheckedIv, @NonNull LinearLayout hindiLl, @NonNull ImageView hindiCheckedIv, @NonNull LinearLayout spanishLl, @NonNull ImageView spanishCheckedIv, @NonNull LinearLayout turkishLl, @NonNull ImageView turkishCheckedIv, @NonNull LinearLayout bengaliLl, @NonNull ImageView bengaliCheckedIv, @NonNull LinearLayout indonesiaLl, @NonNull ImageView indonesiaCheckedIv, @NonNull LinearLayout portugueseLl, @NonNull ImageView portugueseCheckedIv, @NonNull LinearLayout vietnamLl, @NonNull ImageView vietnamCheckedIv, @NonNull LinearLayout koreaLl, @NonNull ImageView koreaCheckedIv, @NonNull LinearLayout czechLl, @NonNull ImageView czechCheckedIv, @NonNull LinearLayout germanLl, @NonNull ImageView germanCheckedIv, @NonNull LinearLayout croatianLl, @NonNull ImageView croatianCheckedIv, @NonNull LinearLayout swedishLl, @NonNull ImageView swedishCheckedIv, @NonNull LinearLayout greeceLl, @NonNull ImageView greeceCheckedIv) {
    this.rootView = rootView;
    this.flActionBar = flActionBar;
    this.followLl = followLl;
    this.followCheckedIv = followCheckedIv;
    this.simplifiedLl = simplifiedLl;
    this.simplifiedCheckedIv = simplifiedCheckedIv;
    this.traditionalLl = traditionalLl;
    this.traditionalCheckedIv = traditionalCheckedIv;
    this.englishLl = englishLl;
    this.englishCheckedIv = englishCheckedIv;
    this.russianLl = russianLl;
    this.russianCheckedIv = russianCheckedIv;
    this.arabiaLl = arabiaLl;
    this.arabiaCheckedIv = arabiaCheckedIv;
    this.frenchLl = frenchLl;
    this.frenchCheckedIv = frenchCheckedIv;
    this.gilgisLl = gilgisLl;
    this.gilgisCheckedIv = gilgisCheckedIv;
    this.uzbekLl = uzbekLl;
    this.uzbekCheckedIv = uzbekCheckedIv;
    this.persianLl = persianLl;
    this.persianCheckedIv = persianCheckedIv;
    this.hindiLl = hindiLl;
    this.hindiCheckedIv = hindiCheckedIv;
    this.spanishLl = spanishLl;
    this.spanishCheckedIv = spanishCheckedIv;
    this.turkishLl = turkishLl;
    this.turkishCheckedIv = turkishCheckedIv;
    this.bengaliLl = bengaliLl;
    this.bengaliCheckedIv = bengaliCheckedIv;
    this.indonesiaLl = indonesiaLl;
    this.indonesiaCheckedIv = indonesiaCheckedIv;
    this.portugueseLl = portugueseLl;
    this.portugueseCheckedIv = portugueseCheckedIv;
    this.vietnamLl = vietnamLl;
    this.vietnamCheckedIv = vietnamCheckedIv;
    this.koreaLl = koreaLl;
    this.koreaCheckedIv = koreaCheckedIv;
    this.czechLl = czechLl;
    this.czechCheckedIv = czechCheckedIv;
    this.germanLl = germanLl;
    this.germanCheckedIv = germanCheckedIv;
    this.croatianLl = croatianLl;
    this.croatianCheckedIv = croatianCheckedIv;
    this.swedishLl = swedishLl;
    this.swedishCheckedIv = swedishCheckedIv;
    this.greeceLl = greeceLl;
    this.greeceCheckedIv = greeceCheckedIv;
  }

  /**
   * Returns the same LinearLayout bind received; no wrapper view is added.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams until it is added to a container.
   */
  @NonNull
  public static ActivityLanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means LayoutInflater uses parent only for LayoutParams; the addView below does any
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_language_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageSelectBinding bind(@NonNull View rootView) {
    // Outside the labelled block so the error path can read the id of the lookup that broke out.
    int id;
    missingId: {
      // Each of the forty-seven lookups sets id before searching, so whichever one fails leaves
      // its own id behind.
      id = R.id.fl_action_bar;
      View flActionBar = ViewBindings.findChildViewById(rootView, id);
      if (flActionBar == null) {
        break missingId;
      }
      // Wrapped immediately, so the bar's own children are resolved before the first pair is
      // searched.
      ActionBarBinding binding_flActionBar = ActionBarBinding.bind(flActionBar);

      // The follow pair comes first; if follow_ll is missing, nothing after the action bar has
      // been searched and id is R.id.follow_ll.
      id = R.id.follow_ll;
      LinearLayout followLl = ViewBindings.findChildViewById(rootView, id);
      if (followLl == null) {
        break missingId;
      }

      // Images are searched by their own ids from the root, not inside their rows, so an image
      // placed outside its row is still found.
      id = R.id.follow_checked_iv;
      ImageView followCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (followCheckedIv == null) {
        break missingId;
      }

      // From here each pair contributes a row then its image; when several views are absent, this
      // order only decides which missing id gets reported.
      id = R.id.simplified_ll;
      LinearLayout simplifiedLl = ViewBindings.findChildViewById(rootView, id);
      if (simplifiedLl == null) {
        break missingId;
      }

      id = R.id.simplified_checked_iv;
      ImageView simplifiedCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (simplifiedCheckedIv == null) {
        break missingId;
      }

      // A missing traditional_ll is reported even if later rows are also missing, because the
      // block exits at the first null.
      id = R.id.traditional_ll;
      LinearLayout traditionalLl = ViewBindings.findChildViewById(rootView, id);
      if (traditionalLl == null) {
        break missingId;
      }

      id = R.id.traditional_checked_iv;
      ImageView traditionalCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (traditionalCheckedIv == null) {
        break missingId;
      }

      id = R.id.english_ll;
      LinearLayout englishLl = ViewBindings.findChildViewById(rootView, id);
      if (englishLl == null) {
        break missingId;
      }

      // Example: with english_checked_iv and russian_ll both missing, english_checked_iv is
      // reached first, so only that id is named and russian_ll is never searched.
      id = R.id.english_checked_iv;
      ImageView englishCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (englishCheckedIv == null) {
        break missingId;
      }

      id = R.id.russian_ll;
      LinearLayout russianLl = ViewBindings.findChildViewById(rootView, id);
      if (russianLl == null) {
        break missingId;
      }

      id = R.id.russian_checked_iv;
      ImageView russianCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (russianCheckedIv == null) {
        break missingId;
      }

      id = R.id.arabia_ll;
      LinearLayout arabiaLl = ViewBindings.findChildViewById(rootView, id);
      if (arabiaLl == null) {
        break missingId;
      }

      id = R.id.arabia_checked_iv;
      ImageView arabiaCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (arabiaCheckedIv == null) {
        break missingId;
      }

      id = R.id.french_ll;
      LinearLayout frenchLl = ViewBindings.findChildViewById(rootView, id);
      if (frenchLl == null) {
        break missingId;
      }

      id = R.id.french_checked_iv;
      ImageView frenchCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (frenchCheckedIv == null) {
        break missingId;
      }

      // Reaching this line means fifteen lookups have passed: the action bar and the seven pairs
      // from follow to french.
      id = R.id.gilgis_ll;
      LinearLayout gilgisLl = ViewBindings.findChildViewById(rootView, id);
      if (gilgisLl == null) {
        break missingId;
      }

      id = R.id.gilgis_checked_iv;
      ImageView gilgisCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (gilgisCheckedIv == null) {
        break missingId;
      }

      id = R.id.uzbek_ll;
      LinearLayout uzbekLl = ViewBindings.findChildViewById(rootView, id);
      if (uzbekLl == null) {
        break missingId;
      }

      id = R.id.uzbek_checked_iv;
      ImageView uzbekCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (uzbekCheckedIv == null) {
        break missingId;
      }

      id = R.id.persian_ll;
      LinearLayout persianLl = ViewBindings.findChildViewById(rootView, id);
      if (persianLl == null) {
        break missingId;
      }

      id = R.id.persian_checked_iv;
      ImageView persianCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (persianCheckedIv == null) {
        break missingId;
      }

      id = R.id.hindi_ll;
      LinearLayout hindiLl = ViewBindings.findChildViewById(rootView, id);
      if (hindiLl == null) {
        break missingId;
      }

      id = R.id.hindi_checked_iv;
      ImageView hindiCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (hindiCheckedIv == null) {
        break missingId;
      }

      // Each failed check exits the whole block at once, so for a missing spanish_ll the locals
      // from spanish onward are never assigned and no binding object is created.
      id = R.id.spanish_ll;
      LinearLayout spanishLl = ViewBindings.findChildViewById(rootView, id);
      if (spanishLl == null) {
        break missingId;
      }

      id = R.id.spanish_checked_iv;
      ImageView spanishCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (spanishCheckedIv == null) {
        break missingId;
      }

      id = R.id.turkish_ll;
      LinearLayout turkishLl = ViewBindings.findChildViewById(rootView, id);
      if (turkishLl == null) {
        break missingId;
      }

      id = R.id.turkish_checked_iv;
      ImageView turkishCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (turkishCheckedIv == null) {
        break missingId;
      }

      // bengali_ll is the twenty-ninth lookup, after the action bar and fourteen complete pairs.
      id = R.id.bengali_ll;
      LinearLayout bengaliLl = ViewBindings.findChildViewById(rootView, id);
      if (bengaliLl == null) {
        break missingId;
      }

      id = R.id.bengali_checked_iv;
      ImageView bengaliCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (bengaliCheckedIv == null) {
        break missingId;
      }

      id = R.id.indonesia_ll;
      LinearLayout indonesiaLl = ViewBindings.findChildViewById(rootView, id);
      if (indonesiaLl == null) {
        break missingId;
      }

      id = R.id.indonesia_checked_iv;
      ImageView indonesiaCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (indonesiaCheckedIv == null) {
        break missingId;
      }

      // If portuguese_ll is missing, id holds R.id.portuguese_ll and the thrown message ends with
      // its resource name.
      id = R.id.portuguese_ll;
      LinearLayout portugueseLl = ViewBindings.findChildViewById(rootView, id);
      if (portugueseLl == null) {
        break missingId;
      }

      id = R.id.portuguese_checked_iv;
      ImageView portugueseCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (portugueseCheckedIv == null) {
        break missingId;
      }

      id = R.id.vietnam_ll;
      LinearLayout vietnamLl = ViewBindings.findChildViewById(rootView, id);
      if (vietnamLl == null) {
        break missingId;
      }

      id = R.id.vietnam_checked_iv;
      ImageView vietnamCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (vietnamCheckedIv == null) {
        break missingId;
      }

      id = R.id.korea_ll;
      LinearLayout koreaLl = ViewBindings.findChildViewById(rootView, id);
      if (koreaLl == null) {
        break missingId;
      }

      id = R.id.korea_checked_iv;
      ImageView koreaCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (koreaCheckedIv == null) {
        break missingId;
      }

      // The pairs are independent, so czech_ll passing says nothing about czech_checked_iv, which
      // is checked on its own next.
      id = R.id.czech_ll;
      LinearLayout czechLl = ViewBindings.findChildViewById(rootView, id);
      if (czechLl == null) {
        break missingId;
      }

      id = R.id.czech_checked_iv;
      ImageView czechCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (czechCheckedIv == null) {
        break missingId;
      }

      // Adding a pair means a row id and an image id in the layout, two fields, two constructor
      // parameters in the matching place, and two lookups here in the same position.
      id = R.id.german_ll;
      LinearLayout germanLl = ViewBindings.findChildViewById(rootView, id);
      if (germanLl == null) {
        break missingId;
      }

      id = R.id.german_checked_iv;
      ImageView germanCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (germanCheckedIv == null) {
        break missingId;
      }

      id = R.id.croatian_ll;
      LinearLayout croatianLl = ViewBindings.findChildViewById(rootView, id);
      if (croatianLl == null) {
        break missingId;
      }

      id = R.id.croatian_checked_iv;
      ImageView croatianCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (croatianCheckedIv == null) {
        break missingId;
      }

      // Only the two lookups for swedish and two for greece remain after this pair is reached.
      id = R.id.swedish_ll;
      LinearLayout swedishLl = ViewBindings.findChildViewById(rootView, id);
      if (swedishLl == null) {
        break missingId;
      }

      id = R.id.swedish_checked_iv;
      ImageView swedishCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (swedishCheckedIv == null) {
        break missingId;
      }

      id = R.id.greece_ll;
      LinearLayout greeceLl = ViewBindings.findChildViewById(rootView, id);
      if (greeceLl == null) {
        break missingId;
      }

      // The last lookup; passing it means all forty-seven child views were found.
      id = R.id.greece_checked_iv;
      ImageView greeceCheckedIv = ViewBindings.findChildViewById(rootView, id);
      if (greeceCheckedIv == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly; the cast of rootView is
      // the only step left that can fail.
      return new ActivityLanguageSelectBinding((LinearLayout) rootView, binding_flActionBar, followLl, followCheckedIv, simplifiedLl, simplifiedCheckedIv, traditionalLl, traditionalCheckedIv, englishLl, englishCheckedIv, russianLl, russianCheckedIv, arabiaLl, arabiaCheckedIv, frenchLl, frenchCheckedIv, gilgisLl, gilgisCheckedIv, uzbekLl, uzbekCheckedIv, persianLl, persianCheckedIv, hindiLl, hindiCheckedIv, spanishLl, spanishCheckedIv, turkishLl, turkishCheckedIv, bengaliLl, bengaliCheckedIv, indonesiaLl, indonesiaCheckedIv, portugueseLl, portugueseCheckedIv, vietnamLl, vietnamCheckedIv, koreaLl, koreaCheckedIv, czechLl, czechCheckedIv, germanLl, germanCheckedIv, croatianLl, croatianCheckedIv, swedishLl, swedishCheckedIv, greeceLl, greeceCheckedIv);
    }
    // Reached only through a break; id then names the first view in lookup order that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the interned StringScrambler.scramble result with that resource name appended
    // at the end.
    throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
  }
}
