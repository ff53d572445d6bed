/*
 * Holds typed references to every view of the serial details screen, whose root is a
 * CoordinatorLayout. A caller either calls inflate, which builds R.layout.fragment_serial and
 * passes the root to bind, or calls bind on a hierarchy it already has. bind casts the root, then
 * looks up each required descendant by id in a fixed order. It either returns an instance with
 * every reference resolved or throws on the first id it cannot find. The object keeps only these
 * final references, and getRoot hands back the same view bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;
import dev.pelberio.lostfilm.R;

public final class SerialFragmentBinding {
  /**
   * The view given to bind, typed as CoordinatorLayout by the cast in bind; getRoot returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not a separate child: bind fills it by casting the root itself, so this field and rootView
   * refer to one and the same view.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Bound from the id appSwipeRefreshLayout, like scrollView from appScrollView, rather than from
   * an id with the serial prefix the other lookups use.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final LinearLayout channelAndCountry;

  /**
   * Row containers and their text views are separate lookups, for example channelAndCountry and
   * channelAndCountryText, so each pair is two distinct views that a caller can change
   * independently.
   */
  @NonNull
  public final TextView channelAndCountryText;

  @NonNull
  public final SubtitleCollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout description;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final MaterialButton favoriteButton;

  @NonNull
  public final LinearLayout genre;

  @NonNull
  public final TextView genreText;

  @NonNull
  public final MaterialButton guideButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout premiere;

  @NonNull
  public final TextView premiereText;

  @NonNull
  public final LinearLayout rating;

  @NonNull
  public final ImageView ratingIcon;

  @NonNull
  public final LinearLayout ratingImdb;

  @NonNull
  public final TextView ratingImdbText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout story;

  @NonNull
  public final TextView storyText;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final LinearLayout type;

  @NonNull
  public final TextView typeText;

  /**
   * Private, so bind is the one way to create an instance; each argument is stored as given, in
   * the same order as the fields are declared.
   */
  private SerialFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull NestedScrollView scrollView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout buttons,
      @NonNull LinearLayout channelAndCountry, @NonNull TextView channelAndCountryText,
      @NonNull SubtitleCollapsingToolbarLayout collapsingToolbar, @NonNull LinearLayout content,
      @NonNull LinearLayout description, @NonNull TextView descriptionText,
      @NonNull MaterialButton favoriteButton, @NonNull LinearLayout genre,
      @NonNull TextView genreText, @NonNull MaterialButton guideButton, @NonNull ImageView image,
      @NonNull LinearLayout premiere, @NonNull TextView premiereText,
      @NonNull LinearLayout rating, @NonNull ImageView ratingIcon,
      @NonNull LinearLayout ratingImdb, @NonNull TextView ratingImdbText,
      @NonNull TextView ratingText, @NonNull TextView status, @NonNull LinearLayout story,
      @NonNull TextView storyText, @NonNull MaterialToolbar topAppBar,
      @NonNull LinearLayout type, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.buttons = buttons;
    this.channelAndCountry = channelAndCountry;
    this.channelAndCountryText = channelAndCountryText;
    this.collapsingToolbar = collapsingToolbar;
    this.content = content;
    this.description = description;
    this.descriptionText = descriptionText;
    this.favoriteButton = favoriteButton;
    this.genre = genre;
    this.genreText = genreText;
    this.guideButton = guideButton;
    this.image = image;
    this.premiere = premiere;
    this.premiereText = premiereText;
    this.rating = rating;
    this.ratingIcon = ratingIcon;
    this.ratingImdb = ratingImdb;
    this.ratingImdbText = ratingImdbText;
    this.ratingText = ratingText;
    this.status = status;
    this.story = story;
    this.storyText = storyText;
    this.topAppBar = topAppBar;
    this.type = type;
    this.typeText = typeText;
  }

  /**
   * Returns the root typed as CoordinatorLayout, which spares callers a cast when they need the
   * root view.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the layout and binds it in one call; the result's getRoot is the inflated layout root,
   * not parent.
   */
  @NonNull
  public static SerialFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when the caller asks to attach, so the inflater returns the layout's own
    // root rather than parent; a non-null parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_serial, parent, false);
    // Attaching is done here by hand instead; when attachToParent is true, parent must be non-null
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after any attach, so if one fails, the exception propagates while the root
    // stays added to parent.
    return bind(root);
  }

  /**
   * Performs 27 lookups after one cast; rootView must be a CoordinatorLayout, or the cast on the
   * first statement throws ClassCastException before any lookup runs.
   */
  @NonNull
  public static SerialFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is taken by a cast rather than a lookup because findChildViewById searches only
      // below rootView and never matches rootView itself.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // Each step stores the id before looking it up, so when a lookup fails, id still names that
      // view as the block exits. Example: if serialGenre is absent, the first ten lookups succeed
      // and the error names serialGenre.
      id = R.id.appScrollView;
      // findChildViewById searches the descendants of rootView at any depth, so the view need not
      // be a direct child.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.appSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.serialButtons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.serialChannelAndCountry;
      LinearLayout channelAndCountry = ViewBindings.findChildViewById(rootView, id);
      if (channelAndCountry == null) {
        break missingId;
      }

      id = R.id.serialChannelAndCountryText;
      TextView channelAndCountryText = ViewBindings.findChildViewById(rootView, id);
      if (channelAndCountryText == null) {
        break missingId;
      }

      id = R.id.serialCollapsingToolbarLayout;
      // The generic return type lets the result be assigned without a written cast; a view of
      // another class under this id fails here with ClassCastException rather than returning null.
      SubtitleCollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.serialContent;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.serialDescription;
      LinearLayout description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.serialDescriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.serialFavoriteButton;
      MaterialButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.serialGenre;
      LinearLayout genre = ViewBindings.findChildViewById(rootView, id);
      if (genre == null) {
        break missingId;
      }

      id = R.id.serialGenreText;
      TextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      id = R.id.serialGuideButton;
      MaterialButton guideButton = ViewBindings.findChildViewById(rootView, id);
      if (guideButton == null) {
        break missingId;
      }

      id = R.id.serialImg;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.serialPremiere;
      LinearLayout premiere = ViewBindings.findChildViewById(rootView, id);
      if (premiere == null) {
        break missingId;
      }

      id = R.id.serialPremiereText;
      TextView premiereText = ViewBindings.findChildViewById(rootView, id);
      if (premiereText == null) {
        break missingId;
      }

      id = R.id.serialRating;
      LinearLayout rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.serialRatingIcon;
      ImageView ratingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ratingIcon == null) {
        break missingId;
      }

      id = R.id.serialRatingImdb;
      LinearLayout ratingImdb = ViewBindings.findChildViewById(rootView, id);
      if (ratingImdb == null) {
        break missingId;
      }

      id = R.id.serialRatingImdbText;
      TextView ratingImdbText = ViewBindings.findChildViewById(rootView, id);
      if (ratingImdbText == null) {
        break missingId;
      }

      id = R.id.serialRatingText;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.serialStatus;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.serialStory;
      LinearLayout story = ViewBindings.findChildViewById(rootView, id);
      if (story == null) {
        break missingId;
      }

      id = R.id.serialStoryText;
      TextView storyText = ViewBindings.findChildViewById(rootView, id);
      if (storyText == null) {
        break missingId;
      }

      id = R.id.serialTopAppBar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = R.id.serialType;
      LinearLayout type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.serialTypeText;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // Reached only when none of the lookups broke out of the block; rootView is cast again for
      // the root argument, so it and coordinatorLayout are the same object.
      return new SerialFragmentBinding((CoordinatorLayout) rootView, coordinatorLayout, scrollView,
          swipeRefreshLayout, buttons, channelAndCountry, channelAndCountryText, collapsingToolbar,
          content, description, descriptionText, favoriteButton, genre, genreText, guideButton,
          image, premiere, premiereText, rating, ratingIcon, ratingImdb, ratingImdbText, ratingText,
          status, story, storyText, topAppBar, type, typeText);
    }
    // getResourceName turns the numeric id into its full resource name, package, type and entry,
    // so the message names the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning a partly filled binding; the type is NullPointerException, so
    // the message is what tells this failure apart from other null errors.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
