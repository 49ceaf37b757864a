package com.evridor.search.ui.internal.account;

import android.content.Context;

import com.evridor.search.ui.model.Card;

import java.util.ArrayList;
import java.util.List;

public class AccountHelper {

  private static AccountHelper instance;
  private static Context context;

  private AccountHelper() {
  }

  /**
   * Creates the instance once; each call replaces the stored context with the application context,
   * so a null context throws.
   */
  public static synchronized AccountHelper getInstance(Context context) {

    if (instance == null) {
      instance = new AccountHelper();
    }
    AccountHelper.context = context.getApplicationContext();
    return instance;
  }

  public List<Card> getBookMarks() {
    return new ArrayList<Card>();
  }

  public boolean isBookmark(Card card) {
    // TODO return if card is bookmarked
    return false;
  }

  public boolean isDislike(Card card) {
    // TODO return if card is dislike

    return false;
  }

  public boolean isLike(Card card) {
    // TODO return if card is like
    return false;
  }

  public void syncList(List<Card> syncCardList) {
    // TODO sync given list
  }

  public boolean toggleDislike(Card card) {
    // TODO toggle the card
    return false;
  }

  public boolean toggleLike(Card card) {
    // TODO toggle the card
    return false;
  }
}
