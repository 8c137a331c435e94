/*
 * Looks up the friend in the default catalog and returns quietly if the id is unknown; otherwise
 * it increments that model's stored session number on the IO dispatcher and logs an AI_Friend_Open
 * event.
 */
package app.chat4

import com.obdarel.screen.chat.ChatViewModel

import app.ui.models.LorvaRio

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 모델(내부) 오픈 이벤트
suspend fun ChatViewModel.sendLorvaRioOpenEvent(
    friendId: String
) {
    // 모델 조건
    val model = LorvaRio.LorvaRioCatalog.defaultFriends().firstOrNull {
        it.id == friendId
    } ?: return

    // 모델별 로컬 대화횟수 체크
    val sessionNo = withContext(Dispatchers.IO) {
        aiFriendsRepository.getModelSessionNo(model.id)
    }.let {
        // 대화횟수 갱신
        val counts = (it ?: 0) + 1
        // A missing stored count is treated as 0, so the first open stores and logs 1.
        withContext(Dispatchers.IO) {
            aiFriendsRepository.setModelSessionNo(model.id, counts)
        }
        counts
    }

    // 내부 이벤트 전송
    analytics.logEvent(
        "AI_Friend_Open",
        mapOf(
            "model" to model.id,
            "sessionNo" to sessionNo.toString()
        )
    )
}
