/*
 * Callbacks a live chat screen offers its presenter: keyboard control, message history and new
 * messages, counts, reactions, questions with answers and a pass or fail score, an empty state and
 * the last messenger. The listener type it receives ties it to LiveChatPresenter.
 */
package com.talsazo.hrd.ui.main.content.main.live.livechat;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.live.Answer;
import com.talsazo.hrd.data.model.response.success.live.LastMessenger;
import com.talsazo.hrd.data.model.response.success.live.Question;
import com.talsazo.hrd.data.model.response.success.live.Reaction;
import com.talsazo.hrd.data.model.response.success.live.ReactionList;
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage;

import java.util.ArrayList;
import java.util.List;

public interface LiveChatView extends MvpView {
    void setDataManager(DataManager dataManager);

    void hideKeyboard();

    void showQuestionIndex(int position);

    void showCount(int count);

    void showReactions(ArrayList<ReactionList> reactionLists);

    /**
     * lastMessage is a boxed Integer, so callers may pass null, and implementations must not unbox
     * it without checking.
     */
    void showMessages(ArrayList<NewMessage> messages, Integer lastMessage);

    void showNewMessage(NewMessage newMessage);

    void showQuestion(Question question, ArrayList<Answer> answer, boolean selected);

    /**
     * Takes the presenter's nested socket listener type, so any change to that listener also
     * changes this contract.
     */
    void showReactionType(LiveChatPresenter.LiveChatSocketListener listener);

    /**
     * minPass is a boxed Float and can be null, unlike the primitive score and isPassed.
     */
    void showScore(int score, boolean isPassed, Float minPass);

    void showEmpty();

    void showQuestions(ArrayList<Question> questionList);

    void showLastMessenger(LastMessenger lastMessage);

    void showReactionList(List<Reaction> reactionList);
}
