/*
 * Keeps one in-memory set of experiments shared by threads and processes, guarded by synchronizing
 * on that set, and coordinates it through broadcasts limited to this package. init registers one
 * receiver for the begin, finish and reload actions, installs the JSON provider with
 * ConfigRegistry and loads stored experiments on ExperimentDispatcher. mergeExperiments folds a
 * fetched list into the set, activates new type-1 entries and broadcasts a reload when anything
 * changed. startExperiment, notifyBeginByTag and finishExperiment flip the active and pending
 * flags and report begin or finish events, while the main process persists those changes.
 */
package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import app.core.AppContext
import config.ConfigRegistry
import java.util.ArrayList
import java.util.HashSet
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

object ExperimentCenter {

    /**
     * hold all experiments
     */
    private val experiments = HashSet<Experiment>()


    /**
     * 获取所有的实验
     */
    fun getExperiments(): HashSet<Experiment> {
        // Returns the live set, not a copy; callers that iterate it should lock on it and copy it,
        // as the other methods here do.
        return experiments
    }


    /**
     * update experiments in config large memory
     */
    private const val ACT_RELOAD_EXPER_DATA = "act_exper_data_reload"

    /**
     * action begin experiment
     */
    private const val ACT_ACTION_BEGIN = "action_experiment_begin"

    /**
     * action experiment finish
     */
    private const val ACT_ACTION_FINISH = "action_experiment_finish"

    /**
     * Intent extra keys that carry an experiment's fid, lid and vid between processes; the senders
     * and ExperimentMainProcessReceiver must use the same keys.
     */
    private const val EXT_FID = "ext_fid"
    private const val EXT_LID = "ext_lid"
    private const val EXT_VID = "ext_vid"

    /**
     * 新实验中需要直接激活的实验类型
     */
    private const val ACTIVE_TYPE = 1

    fun init() {
        // 注册广播接收器
        val filter = IntentFilter(ACT_ACTION_BEGIN).apply {
            addAction(ACT_RELOAD_EXPER_DATA)
            addAction(ACT_ACTION_FINISH)
        }
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppContext.getContext().registerReceiver(ExperimentCenter.ExperimentMainProcessReceiver(), filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            AppContext.getContext().registerReceiver(ExperimentCenter.ExperimentMainProcessReceiver(), filter)
        }
        // 向ConfigRegistry注册实验信息生成器
        ConfigRegistry.setIdSupplier(ExperimentCenter.ExperimentJsonProvider)

        // 加载实验实例化数据
        GlobalScope.launch(ExperimentDispatcher.get(), start = CoroutineStart.DEFAULT) {
            // Loading runs on ExperimentDispatcher, so the set can still be empty for a short time
            // after init returns.
            getExperiments().addAll(ExperimentStorage.loadAll())
        }
    }

    /**
     * Lets ConfigRegistry pull the running-experiment JSON on demand; each call can also finish
     * experiments as a side effect, see buildActiveExperimentJson.
     */
    object ExperimentJsonProvider: ConfigRegistry.IdSupplier {
        override fun getId(): String? {
            return getActiveExperimentJson()
        }

    }

    fun getActiveExperimentJson(): String? {
        return buildActiveExperimentJson()
    }

    /**
     * Copies the set under its lock, finishes every experiment that is active and isValid, then
     * serializes the ones that are active but not isValid. Example: A (active, valid), B (active,
     * not valid) and C (inactive) lead to finishExperiment(A) and a one-element array holding B's
     * fid, lid and vid. With no entry like B the result is null.
     */
    fun buildActiveExperimentJson(): String? {
        val experiments = ExperimentCenter.run {
            HashSet<Experiment>()
                .apply {
                    synchronized(this@ExperimentCenter.experiments) {
                        addAll(getExperiments())
                    }
                }
        }

        // 结束已激活且 isValid 的实验
        val activeExperiments = experiments.filter { experiment ->
            experiment.active && experiment.isValid
        }.toSet()

        // The snapshot holds the same instances as the shared set, so finishing clears active on
        // the shared objects as well.
        activeExperiments.forEach {
            finishExperiment(it)
        }

        val runningExperiments = experiments.filter {
            it.active && !it.isValid
        }

        if(runningExperiments.isNotEmpty()) {
            return runningExperiments.run {
                JSONArray().also { jsonArray ->
                    forEach {
                        JSONObject().apply {
                            put("fid", it.fid)
                            put("lid", it.lid)
                            put("vid", it.vid)
                        }.run {
                            jsonArray.put(this)
                        }
                    }

                }
            }.run {
                toString()
            }

        } else {
            return null
        }

    }

    /**
     * reload experiment data
     * only works outside the main process
     */
    fun reloadExperimentData() {
        // 禁止在主进程加载实例化数据
        if(!AppContext.isMainProcess()) {
            // Clears and refills the set inside one lock, so readers that synchronize see either
            // the old list or the reloaded one, never a half-filled set.
            GlobalScope.launch(ExperimentDispatcher.get(), start = CoroutineStart.DEFAULT) {
                synchronized(ExperimentCenter.experiments) {
                    experiments.clear()
                    experiments.addAll(ExperimentStorage.loadAll())
                }
            }
        }
    }


    /**
     * 更新实验数据
     */
    fun mergeExperiments(newFetched: ArrayList<Experiment>) {
        // checkBox keeps the pre-merge contents for the final divideActives check, while
        // oldExperiments is trimmed and then grown into the merged result.
        val checkBox = HashSet<Experiment>()
        val oldExperiments = HashSet<Experiment>()
        synchronized(experiments) {
            checkBox.addAll(experiments)
            oldExperiments.addAll(experiments)
        }


        // 如果有删除的实验则刷新需要读取这份配置
        val needRefresh = oldExperiments.size != newFetched.size
        // 老实验中同样存在于新列表中的实验
        val intersection = oldExperiments intersect newFetched
        val checkSet = intersection.filter { it.active }

        // 才获取的实验中已经存在的实验是否改变
        var needClear = oldExperiments.retainAll(intersection) || needRefresh

        // 检查剩余老实验的时间戳和标签是否改变
        oldExperiments.forEach { old ->
            val new = newFetched[newFetched.indexOf(old)]
            // After retainAll every remaining old entry equals one in newFetched, so indexOf finds
            // it; the old instance is kept, with its active and pending flags, and only updateTime
            // and tags are copied over.
            val updateChange = old.updateTime != new.updateTime
            if(updateChange) {
                old.updateTime = new.updateTime
            }

            // merge tags
            val tagChange = old.tags != new.tags
            if(tagChange) {
                old.tags = new.tags
            }

            // 时间戳或标签改变时需要刷新
            needClear = needClear || updateChange || tagChange
        }

        // 新实验列表需要新增不存在的实验
        newFetched.removeAll(oldExperiments)

        // 设置需要激活的实验的状态
        newFetched.forEach {
            // Only experiments not stored before remain in newFetched here; those of ACTIVE_TYPE
            // start active at once and report begin.
            if(it.type == ACTIVE_TYPE) {
                it.active = true
                // 上报实验开始
                reportExperimentEvent(it.fid, it.lid, it.vid, "begin")
            }
        }

        // 将实验加入到老的实验组中
        needRefresh.also {
            // addAll returns true when at least one new experiment was added, which also requires
            // a reload broadcast.
            needClear = oldExperiments.addAll(newFetched)  || needClear
        }.run {
            // 用合并后的实验更新新的实验列表
            newFetched.clear()
            // newFetched, the caller's own list, is overwritten in place with the merged
            // experiments before it is handed to downloadMissing.
            newFetched.addAll(oldExperiments)

            // 处理合并后的实验，成功后全部标记
            if (ExperimentStorage.downloadMissing(newFetched)) {
                // pending is set on every merged experiment only when downloadMissing reports
                // success.
                newFetched.forEach { new ->
                    new.pending = true
                }
            }

            // 通知其他进程更新内存实验数据
            if(needClear) {
                // runCatching swallows failures to send, so the merge still replaces the shared
                // set.
                Intent(ACT_RELOAD_EXPER_DATA)
                    .apply {
                        setPackage(AppContext.getContext().packageName)
                    }
                    .run {
                        runCatching {
                            // 需要重新加载所有的实验
                            AppContext.getContext().sendBroadcast(this)
                        }
                    }

                (checkBox divideActives oldExperiments).forEach { checked ->
                    // 通知其他进程 done 可以关闭的实验
                    finishExperiment(checked)
                }
            }

            // 用合并后的实验替换此前的实验
            synchronized(experiments) {
                // The shared set is replaced only at the end, under its lock; until then other
                // threads still read the pre-merge experiments.
                experiments.clear()
                experiments.addAll(oldExperiments)
            }
        }


    }

    /**
     * Clears both flags on the given instance, reports finish, then broadcasts ACT_ACTION_FINISH
     * with the ids. Each process's receiver then removes the tags from ConfigStore, and the main
     * process persists the change.
     */
    fun finishExperiment(experiment: Experiment) {
        experiment.active = false
        experiment.pending = false

        reportExperimentEvent(experiment.fid, experiment.lid, experiment.vid, "finish")

        Intent(ACT_ACTION_FINISH)
            .apply {
                setPackage(AppContext.getContext().packageName)
                putExtra(EXT_FID, experiment.fid)
                putExtra(EXT_LID, experiment.lid)
                putExtra(EXT_VID, experiment.vid)
            }
            .run {
                // 实验已经结束
                runCatching {
                    AppContext.getContext().sendBroadcast(this)
                }
            }
    }




    /**
     * 实验激活 一般在具体的实验参与的地方调用
     */
    fun startExperiment(fid: String?, lid: String?, vid: String?) {
        // All three ids are required; a null in any of them makes the call a no-op.
        if(fid != null && lid != null && vid != null) {
            val snapshot = HashSet<Experiment>()
                .also {
                    synchronized(experiments) {
                        it.addAll(experiments)
                    }
                }

            // Only an inactive experiment matching all three ids is switched on; if none matches,
            // the main process still saves the active experiments and reports begin.
            snapshot
                .find { experiment ->
                    !experiment.active && fid == experiment.fid
                            && lid == experiment.lid && vid == experiment.vid
                }
                .also { go ->
                    go ?.run {
                        this.pending = false
                        this.active = true
                    }
                }

            if (AppContext.isMainProcess()) {
                // 如果当前进程是主进程则保存被激活的实验

                snapshot
                    // 筛选已激活且未标记的实验
                    .filter { it.active && !it.pending }
                    // 写入当前被激活的实验
                    .run {
                        // Saves every active experiment that is not yet pending, not only the one
                        // just started. They are marked pending only after a successful save, so
                        // failed ones are picked up again by the next call.
                        GlobalScope.launch (ExperimentDispatcher.get(), start = CoroutineStart.DEFAULT) {
                            if(ExperimentStorage.saveExperiments(this@run, true)) {
                                this@run.forEach {
                                    // mark pending
                                    it.pending = true
                                }
                            }
                        }
                    }

                // report event for experiment begin
                reportExperimentEvent(fid, lid, vid, "begin")
            }

        }

    }

    /**
     * Sends one log event with the action string and the three ids, even when some ids are null.
     */
    fun reportExperimentEvent(fid: String?, lid: String?, vid: String?, action: String) {
        Bundle().apply {
            // action type
            putString("action_s", action)
            putString("fid_s", fid)
            putString("lid_s", lid)
            putString("vid_s", vid)
        }.run {
            AppContext.onLogEventInfo(
                EventKeys.getEventKey(),
                84017269,
                this
            )
        }
    }

    /**
     * 两个集合求交集，返回交集中已激活的实验
     */
    private infix fun HashSet<Experiment>.divideActives(another: HashSet<Experiment>): List<Experiment> {
        // Returns the experiments present both before and after the merge that are currently
        // active; for example, before {A active, B active} and after {A, C} give [A].
        return (this intersect another).filter { experiment ->
            experiment.active
        }
    }



    /**
     * 监听配置项的状态改变
     */
    class ExperimentMainProcessReceiver: BroadcastReceiver() {
        /**
         * Runs in every process that called init; begin and finish carry the ids as extras, while
         * reload carries none.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent == null) return

            if(ACT_ACTION_BEGIN == intent.action) {
                val fid = intent.getStringExtra(EXT_FID)
                val lid = intent.getStringExtra(EXT_LID)
                val vid = intent.getStringExtra(EXT_VID)

                startExperiment(fid, lid, vid)
            } else if(ACT_RELOAD_EXPER_DATA == intent.action) {
                reloadExperimentData()
            } else if(ACT_ACTION_FINISH == intent.action) {
                val fid = intent.getStringExtra(EXT_FID)
                val lid = intent.getStringExtra(EXT_LID)
                val vid = intent.getStringExtra(EXT_VID)

                val actives = HashSet<Experiment>()
                // Locks the same object that getExperiments returns, then works on a copy.
                synchronized(getExperiments()) {
                    actives.addAll(experiments)
                }

                val experiment = actives.find {
                     it.fid == fid && it.lid == lid && it.vid == vid
                }

                experiment?.also {
                    it.pending = false
                    it.active = false

                    // The tags are removed from ConfigStore in every process; persistence and file
                    // deletion happen only in the main process.
                    ConfigStore.removeAll(it.tags)
                }

                if(experiment != null && AppContext.isMainProcess()) {
                    @kotlin.OptIn(DelicateCoroutinesApi::class)
                    GlobalScope.launch (ExperimentDispatcher.get(), start = CoroutineStart.DEFAULT) {
                        // Saves the finished experiment first, then deletes the files tied to its
                        // tags, in that order on the dispatcher.
                        ExperimentStorage.saveExperiments(listOf(experiment), false)
                        ExperimentStorage.deleteFiles(experiment.tags)
                    }
                }
            }
        }
    }

    /**
     * Picks experiments that carry tag, are inactive and are not isValid, clears their pending
     * flag and broadcasts ACT_ACTION_BEGIN for each. The receivers then call startExperiment,
     * which turns them active.
     */
    fun notifyBeginByTag(tag: String) {
        val experiments = HashSet<Experiment>()
        synchronized(this.experiments) {
            experiments.addAll(this.experiments)
        }

        HashSet(experiments).filter { experiment ->
            val hasTag = experiment.tags.contains(tag)
            !experiment.active && hasTag && !experiment.isValid
        }.also {
            it.forEach { experiment ->
                experiment.pending = false
            }
        }.forEach { old ->
            // 通知其他进程 active 可以开始的实验
            Intent(ACT_ACTION_BEGIN)
                .apply {
                    setPackage(AppContext.getContext().packageName)
                    putExtra(EXT_FID, old.fid)
                    putExtra(EXT_LID, old.lid)
                    putExtra(EXT_VID, old.vid)
                }.run {
                    runCatching {
                        AppContext.getContext().sendBroadcast(this)
                    }
                }
        }
    }

    /**
     * True when any experiment carrying tag is isValid, whatever its active flag.
     */
    fun hasActiveExperiment(tag: String): Boolean {
        val actives = HashSet<Experiment>()
        synchronized(experiments) {
            actives.addAll(experiments)
        }

        val experiment = actives.find {
            it.tags.contains(tag) && it.isValid
        }

        return experiment != null

    }
}
