/*
 * Loads paged member lists or team lists for a given level and publishes both kinds through the
 * single memberOrTeamData LiveData. Errors post a MemberOrTeamBean from getErrorBean to the same
 * place.
 */
package cn.welrefen.demo.ui.distribution.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.MemberOrTeamBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class MemberOrTeamViewModel: BaseViewModel() {

    val memberOrTeamData = MutableLiveData<MemberOrTeamBean>()

    fun getMemberData(page:Int, level: Int) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getDistributionMember(page, level), Consumer {
                memberOrTeamData.postValue(it)
            }, Consumer {
                memberOrTeamData.postValue(getErrorBean(it, MemberOrTeamBean::class.java))
            }
        )
    }

    /**
     * Shares memberOrTeamData with getMemberData, and the posted value carries no mark of which
     * call produced it. If both calls are in flight, the value that finishes last is the one left.
     */
    fun getTeamData(page:Int, level: Int) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getDistributionTeam(page, level), Consumer {
                memberOrTeamData.postValue(it)
            }, Consumer {
                memberOrTeamData.postValue(getErrorBean(it, MemberOrTeamBean::class.java))
            }
        )
    }
}
