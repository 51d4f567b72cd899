/*
 * Binds the audioplayer layout: a CardView root holding three image views, a seek bar and four
 * text views, each exposed as a typed final field. The inflate overloads inflate the layout and
 * hand the root to bind, which checks the eight children in field order; an instance exists only
 * when all eight were found, otherwise a NullPointerException names the first absent id.
 */
package com.ralderio.evh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralderio.evh.R;

public final class AudioplayerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView audioShareVia;

  @NonNull
  public final AppCompatImageView imgpause;

  @NonNull
  public final AppCompatImageView imgplay;

  @NonNull
  public final AppCompatSeekBar seekBarPlayer;

  @NonNull
  public final AppCompatTextView txtAudioSentName;

  @NonNull
  public final AppCompatTextView txtFilename;

  @NonNull
  public final AppCompatTextView txtFinaltime;

  @NonNull
  public final AppCompatTextView txtTime;

  /**
   * Private, so every instance comes from bind, after each argument has passed its null check.
   */
  private AudioplayerBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView audioShareVia, @NonNull AppCompatImageView imgpause,
      @NonNull AppCompatImageView imgplay, @NonNull AppCompatSeekBar seekBarPlayer,
      @NonNull AppCompatTextView txtAudioSentName, @NonNull AppCompatTextView txtFilename,
      @NonNull AppCompatTextView txtFinaltime, @NonNull AppCompatTextView txtTime) {
    this.rootView = rootView;
    this.audioShareVia = audioShareVia;
    this.imgpause = imgpause;
    this.imgplay = imgplay;
    this.seekBarPlayer = seekBarPlayer;
    this.txtAudioSentName = txtAudioSentName;
    this.txtFilename = txtFilename;
    this.txtFinaltime = txtFinaltime;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioplayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false keeps the inflater from attaching, so the returned view is the inflated
    // root rather than the parent; attaching happens below.
    View root = inflater.inflate(R.layout.audioplayer, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioplayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // Each break jumps past the block's end; a full set of views returns from inside, so the lines
    // after the block run only on failure.
    missingId: {
      id = R.id.audioShareVia;
      AppCompatImageView audioShareVia = ViewBindings.findChildViewById(rootView, id);
      if (audioShareVia == null) {
        break missingId;
      }

      id = R.id.imgpause;
      AppCompatImageView imgpause = ViewBindings.findChildViewById(rootView, id);
      if (imgpause == null) {
        break missingId;
      }

      id = R.id.imgplay;
      AppCompatImageView imgplay = ViewBindings.findChildViewById(rootView, id);
      if (imgplay == null) {
        break missingId;
      }

      id = R.id.seekBarPlayer;
      // findChildViewById is generic, so the result is cast to AppCompatSeekBar at this
      // assignment; a view of another type under this id throws ClassCastException rather than
      // returning null.
      AppCompatSeekBar seekBarPlayer = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPlayer == null) {
        break missingId;
      }

      id = R.id.txtAudioSentName;
      AppCompatTextView txtAudioSentName = ViewBindings.findChildViewById(rootView, id);
      if (txtAudioSentName == null) {
        break missingId;
      }

      id = R.id.txtFilename;
      AppCompatTextView txtFilename = ViewBindings.findChildViewById(rootView, id);
      if (txtFilename == null) {
        break missingId;
      }

      id = R.id.txtFinaltime;
      AppCompatTextView txtFinaltime = ViewBindings.findChildViewById(rootView, id);
      if (txtFinaltime == null) {
        break missingId;
      }

      id = R.id.txtTime;
      AppCompatTextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      // Casting the root to CardView is the last step, after all eight lookups succeed.
      return new AudioplayerBinding((CardView) rootView, audioShareVia, imgpause, imgplay,
          seekBarPlayer, txtAudioSentName, txtFilename, txtFinaltime, txtTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
