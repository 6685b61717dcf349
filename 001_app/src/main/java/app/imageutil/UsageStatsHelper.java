/*
 * Returns the total foreground time for one package over the last twenty days. It gets this from
 * the system usage-stats service, using statistics aggregated per package across that window.
 */
package app.imageutil;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.Map;

public final class UsageStatsHelper {
    public static UsageStatsHelper instance;
    public static long getForegroundTime(Context context, String packageIdentifier) {
        UsageStatsManager usageStatsManager = (UsageStatsManager)
                context.getSystemService(Context.USAGE_STATS_SERVICE);
        // 获取最近 20 天内的使用统计信息 (20 * 24H * 3600s * 1000ms = 1728000000L)
        long endTime = System.currentTimeMillis();
        long startTime = endTime - 20 * 24 * 3600 * 1000L;
        // Returns 0 both when the service is unavailable and when the package has no entry in the
        // aggregated map. Without usage-access permission, for example, the map comes back empty.
        if (usageStatsManager == null) {
            return 0;
        }
        Map<String, UsageStats> statsMap = usageStatsManager.queryAndAggregateUsageStats(startTime, endTime);
        UsageStats usageStats = statsMap.get(packageIdentifier);
        return usageStats !=null ? usageStats.getTotalTimeInForeground() : 0L;
    }
}
