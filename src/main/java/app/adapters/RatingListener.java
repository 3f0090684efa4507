package app.adapters;

/**
 * What the user does with a record's rating and reviews.
 */
public interface RatingListener {
  void onRate(float rating);

  void onSeeAllReviews();
}
