/*
 * Single callback that delivers a UserModel holding the current user's data.
 */
package br.com.obbenia.pesquisapreco.model.listener;

import br.com.obbenia.pesquisapreco.model.UserModel;

public interface UserModelListener {
    void gotCurrentUser(UserModel currentUserData);
}
