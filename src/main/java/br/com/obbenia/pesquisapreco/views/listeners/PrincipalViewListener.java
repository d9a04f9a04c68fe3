package br.com.obbenia.pesquisapreco.views.listeners;

/**
 * Callbacks for the main view that give unsent and today-sent photo counts, the user name, and
 * errors.
 */
public interface PrincipalViewListener {

  void gotPhotosNotSentCount(int count);

  void gotPhotosSentTodayCount(int count);

  void gotCurrentUser(String userName);

  void onError(String message);
}
