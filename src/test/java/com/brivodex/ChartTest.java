/*
 * Robolectric tests of the chart tab. Each test runs onboarding through AppFlow, inserts WaterData
 * rows straight into the Room table, opens tab 1 and reads the chart's column values and summary
 * texts. The table is emptied before and after each test, so rows from one test cannot reach
 * another.
 */
package com.brivodex;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivodex.Activities.MainActivity;
import com.brivodex.Fragment.DailyChartFragment;
import com.brivodex.Service.WaterData;
import com.brivodex.Service.WaterdataDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    private static final int[] WEEK = {R.id.ci_mon, R.id.ci_tue, R.id.ci_wed, R.id.ci_thu, R.id.ci_fri,
            R.id.ci_sat, R.id.ci_sun};

    @Before
    @After
    public void emptyTable() throws Exception {
        dao(d -> d.deleteAll(d.getAlldata()));
    }

    @Test // The chart tab fills the month's bars, this week's marks and the averages.
    public void chartTabShowsMonthWeekAndAverages() throws Exception {
        MainActivity main = AppFlow.onboard();
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        // The second day is seven days from today but stays in the same month: on the 5th it is
        // the 12th, on the 20th the 13th. Being a week away, it never falls in today's week.
        other.add(Calendar.DATE, today.get(Calendar.DAY_OF_MONTH) > 7 ? -7 : 7);
        dao(d -> {
            d.insert(row(today, 60, 1800));
            d.insert(row(today, 95, 3000));
            d.insert(row(other, 50, 1500));
            d.insert(row(other, 20, 600));
        });
        DailyChartFragment chart = AppFlow.tab(main, 1, DailyChartFragment.class);
        // Today has two rows, 60 and 95, and its bar expects 95; the other day expects 50 from its
        // rows of 50 and 20. Column 0 has no day and stays 0.
        assertEquals(95f, bar(chart, today.get(Calendar.DAY_OF_MONTH)), 0);
        assertEquals(50f, bar(chart, other.get(Calendar.DAY_OF_MONTH)), 0);
        assertEquals(0f, bar(chart, 0), 0);
        assertEquals("428ml/day", text(chart, R.id.tv_weekly_avg));
        assertEquals("150ml/day", text(chart, R.id.tv_monthly_avg));
        assertEquals("4%", text(chart, R.id.tv_complete_avg));
        assertEquals("2times/day", text(chart, R.id.tv_drink_freq));
        // Maps Calendar's Sunday 1 to Saturday 7 onto WEEK's Monday-first order: Monday 2 gives 0
        // and Sunday 1 gives 6.
        int met = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        View view = chart.getView();
        // Waits up to about five seconds, settling between tries, until today's mark holds a
        // BitmapDrawable; the next loop then requires that only that mark of the seven does.
        for (int i = 0; i < 50 && !(((ImageView) view.findViewById(WEEK[met])).getDrawable() instanceof BitmapDrawable); i++) {
            AppFlow.settle();
            Thread.sleep(100);
        }
        for (int i = 0; i < 7; i++) {
            assertEquals(i == met, ((ImageView) view.findViewById(WEEK[i])).getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test // A row dated the 31st shows in the column labelled 31.
    public void rowOnThe31stShowsInColumn31() throws Exception {
        MainActivity main = AppFlow.onboard();
        WaterData row = row(Calendar.getInstance(), 80, 2400);
        // Keeps "/MM/yyyy" and swaps the day for 31, while the row's Date stays today.
        row.setDate_data("31" + row.getDate_data().substring(2));
        dao(d -> d.insert(row));
        DailyChartFragment chart = AppFlow.tab(main, 1, DailyChartFragment.class);
        assertEquals(80f, bar(chart, 31), 0);
    }

    private static WaterData row(Calendar day, int chart, int done) {
        WaterData w = new WaterData();
        w.setDate(day.getTime());
        w.setDate_data(new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()));
        w.setMonth_data(DailyChartFragment.theMonth(day.get(Calendar.MONTH)));
        w.setDailygoal("3000");
        w.setCompletedgoal(String.valueOf(done));
        w.setChart_value(chart);
        w.setwater_var("200");
        return w;
    }

    /**
     * Runs the work on a separate thread and blocks on get, so a failure inside comes back as an
     * ExecutionException that fails the test.
     */
    private static void dao(Consumer<WaterdataDao> work) throws Exception {
        FutureTask<Void> task = new FutureTask<>(() -> work.accept(
                WordRoomDatabase.getDatabase(AppFlow.context()).waterdataDao()), null);
        new Thread(task).start();
        task.get();
    }

    private static float bar(DailyChartFragment chart, int column) {
        lecho.lib.hellocharts.view.ColumnChartView view = chart.getView().findViewById(R.id.chart);
        // The value of the first subcolumn of the given column, where the column index is the day
        // of the month.
        return view.getColumnChartData().getColumns().get(column).getValues().get(0).getValue();
    }

    private static String text(DailyChartFragment chart, int id) {
        return ((TextView) chart.getView().findViewById(id)).getText().toString();
    }
}
