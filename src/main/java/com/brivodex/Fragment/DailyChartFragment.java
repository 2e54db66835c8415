package com.brivodex.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivodex.DemoNoti.Alarmio;
import com.brivodex.R;
import com.brivodex.Service.WaterData;
import com.brivodex.Utils.MyPref;
import com.brivodex.WordRoomDatabase;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Shows this month's per-day chart values as bars on a 0 to 100 percent scale, day d in column d
 * (1 to 31, column 0 stays empty). It also shows check marks for the current week and the averages.
 */
public class DailyChartFragment extends Fragment {
    int numColumns = 32;
    private ColumnChartView chart;
    private ColumnChartData columnData;
    List<WaterData> waterData1;
    List<Column> columns;
    List<SubcolumnValue> values;
    WordRoomDatabase waterdatabase;
    private MyPref myPref;
    String month=null;


    TextView tv_weekly_avg;TextView tv_monthly_avg;TextView tv_complete_avg;TextView tv_drink_freq;

    CircleImageView ci_sun;CircleImageView ci_mon;CircleImageView ci_tue;CircleImageView ci_wed;
    CircleImageView ci_thu;CircleImageView ci_fri;CircleImageView ci_sat;

    List<Integer> completed_goalList;
    public static DailyChartFragment newInstance(){
        DailyChartFragment fragment=new DailyChartFragment();
        Bundle bundle=new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_chart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        completed_goalList=new ArrayList<>();
        chart = view.findViewById(R.id.chart);

        ci_sun=view.findViewById(R.id.ci_sun);
        ci_mon=view.findViewById(R.id.ci_mon);
        ci_tue=view.findViewById(R.id.ci_tue);
        ci_wed=view.findViewById(R.id.ci_wed);
        ci_thu=view.findViewById(R.id.ci_thu);
        ci_fri=view.findViewById(R.id.ci_fri);
        ci_sat=view.findViewById(R.id.ci_sat);

        tv_weekly_avg=view.findViewById(R.id.tv_weekly_avg);
        tv_monthly_avg=view.findViewById(R.id.tv_monthly_avg);
        tv_complete_avg=view.findViewById(R.id.tv_complete_avg);
        tv_drink_freq=view.findViewById(R.id.tv_drink_freq);

        columns=new ArrayList<>();
        values=new ArrayList<>();
        waterdatabase = ((Alarmio) getActivity().getApplication()).getDatabase();
        myPref=new MyPref(getContext());
        waterData1=new ArrayList<>();
        setupgraph();

    }
    /**
     * Call this only after onViewCreated. onPostExecute writes to the chart and text views, and
     * the query needs month, which setupgraph sets.
     */
    public void setbackgroundTask() {
        waterdatabase = ((Alarmio) getActivity().getApplication()).getDatabase();
        new getTask(waterdatabase).execute();
    }
    public class getTask extends AsyncTask<Void, Void, List<WaterData>> {

        WordRoomDatabase mWaterDatabase;
        int totalrow=0;
        public getTask(WordRoomDatabase db){
            mWaterDatabase=db;
        }
        @Override
        protected List<WaterData> doInBackground(Void... voids) {
            List<WaterData> waterData=mWaterDatabase.waterdataDao().get(month);//Result
            // Both queries are filtered by the month name set in setupgraph. totalrow is kept in a
            // field so onPostExecute can use it on the main thread.
            totalrow=mWaterDatabase.waterdataDao().getNumberOfRows(month);
            return waterData;
        }
        @Override
        protected void onPostExecute(List<WaterData> result) {
            super.onPostExecute(result);
            if (getContext() == null) return; // left the screen before the query finished
            int weekly_total=0;int monthly_total=0;int complete_total=0;
            //Get Values from db to the main arraylist
            waterData1=result;
            for (int i=0;i<waterData1.size();i++){
                // The day is read from the first two characters of the dd/MM/yyyy date and used
                // directly as the column index. For example, "07/03/2024" goes to column 7.
                String day=firstTwo(waterData1.get(i).getDate_data());
                setColumn(getdate(day),waterData1.get(i).getChart_value());
                String date_data=waterData1.get(i).getDate_data();

                String[] weekDays = getCurrentWeek();
                for (int j = 0; j< weekDays.length; j++){
                    if(date_data.equals(weekDays[j])){
                        // A chart value of 95 or more counts as the goal being met for that
                        // weekday.
                        if(waterData1.get(i).getChart_value()>=95){
                            // Index j follows getCurrentWeek order, where 0 is Monday and 6 is
                            // Sunday, so Sunday is the last branch and not the first.
                            if(j==0){
                                Glide.with(getContext()).load(R.drawable.check_white).into(ci_mon);
                            }else if(j==1){
                                Glide.with(getContext()).load(R.drawable.check_white).into(ci_tue);
                            }else if(j==2){
                                Glide.with(getContext()).load(R.drawable.check_white).into(ci_wed);
                            }else if(j==3){
                                Glide.with(getContext()).load(R.drawable.check_white).into(ci_thu);
                            }else if(j==4){
                                Glide.with(getContext()).load(R.drawable.check_white).into(ci_fri);
                            }else if(j==5){
                                Glide.with(getContext()).load(R.drawable.check_white).into(ci_sat);
                            }else if(j==6){
                                Glide.with(getContext()).load(R.drawable.check_white).into(ci_sun);
                            }
                        }
                        // getCompletedgoal returns text, so a non-numeric value throws
                        // NumberFormatException here.
                        weekly_total=weekly_total+Integer.parseInt(waterData1.get(i).getCompletedgoal());

                    }
                }
                monthly_total=monthly_total+Integer.parseInt(waterData1.get(i).getCompletedgoal());
                complete_total=complete_total+waterData1.get(i).getChart_value();
                completed_goalList.add(Integer.parseInt(waterData1.get(i).getCompletedgoal()));
            }
            // This guard keeps the frequency division below from dividing by zero. The weekly and
            // monthly averages use fixed divisors of 7 and 30, not the number of recorded days,
            // and integer division truncates. For example, a weekly total of 14000 gives
            // 2000ml/day.
            if(waterData1.size()!=0){
                tv_weekly_avg.setText(String.valueOf(weekly_total/7)+"ml/day");
                tv_monthly_avg.setText(String.valueOf(monthly_total/30)+"ml/day");
                tv_complete_avg.setText(String.valueOf(complete_total/30)+"%");
                // Average number of rows per recorded day. For example, 24 rows over 6 days gives
                // 4 times/day.
                tv_drink_freq.setText(String.valueOf(totalrow/waterData1.size())+"times/day");
            }
        }
    }
    /**
     * The month argument must be in the range 0 to 11, or the array lookup throws.
     */
    public static String theMonth(int month){
        String[] monthNames = {"January", "February", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"};
        return monthNames[month];
    }
    public void setupgraph(){
        // Date.getMonth is zero-based (0 to 11), which matches the index into monthNames.
        month=theMonth(new Date().getMonth());
        for (int i = 0; i < numColumns; ++i) {
            values=new ArrayList<>();//each no of columns its value is per month date ex.01,02 ... added to chart
            SubcolumnValue value = new SubcolumnValue(0, ChartUtils.COLOR_BLUE);
            values.add(value);
            // Each column gets its own list, so setColumn changes only one bar.
            Column column = new Column(values);
            column.setHasLabelsOnlyForSelected(true);//only selected value show label
            columns.add(column);
        }
        columnData = new ColumnChartData(columns);// create a data to chart
        chart.setColumnChartData(columnData);
        //setchartconst
        chart.setZoomEnabled(false);//dis the zoom of the chart
        chart.setClickable(false);//dis the chart is clickable or not
        //setting y axis value
        Viewport v = new Viewport(chart.getMaximumViewport());
        v.top = 100;
        v.bottom = 0;
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
        chart.setViewportCalculationEnabled(false);//dis surrounding auto - calculate the range according to the data
        //x-axis and y-axis padding
        Viewport v1 = new Viewport(chart.getMaximumViewport());
        // With the 0 to 100 range set above, the visible y range becomes 1 to 99.
        v1.inset(-v1.width() * 0.01f, v1.height() * 0.01f);//widen x by 1% of width, shrink y by 1% of height
        chart.setMaximumViewport(v1);
        chart.setCurrentViewport(v1);
        //setting x-axis properties
        Axis xAxis = new Axis();
        xAxis.setName(month);//name of the x axis
        xAxis.setTextColor(ChartUtils.DEFAULT_DARKEN_COLOR);//set color
        xAxis.setMaxLabelChars(4);//max characters of a label
        xAxis.setFormatter(new SimpleAxisValueFormatter().setDecimalDigitsNumber(0));//setting no of decimal value after float
        xAxis.setHasLines(false);//If true, row lines are drawn for each axis value.
        xAxis.setInside(false);//axis drawn outside the graph
        columnData.setAxisXBottom(xAxis);//settings axis to chart

        //setting y axis properties
        Axis yAxis = new Axis();
        yAxis.setName("%");//name of the axis
        yAxis.setTextColor(ChartUtils.DEFAULT_COLOR);//color
        yAxis.setMaxLabelChars(1);//max characters of a label
        yAxis.setFormatter(new SimpleAxisValueFormatter().setDecimalDigitsNumber(0));//yaxis floting vallue no 0 after float point
        yAxis.setHasLines(true);//If true, row lines are drawn for each axis value.
        yAxis.setInside(false);//instead displaying axis out side of the graph
        yAxis.setHasTiltedLabels(true);//yaxis labels tilted
        columnData.setAxisYLeft(yAxis);//set y-axis properties to chart
        //update the chart to display
        chart.startDataAnimation();
    }
    public void setColumn(int column_no,float chartValue){
        ColumnChartData columnData = chart.getColumnChartData();//getting cart data
        List<Column> columns2 = columnData.getColumns();//getting column from cart data
        // Only subcolumn 0 exists, because setupgraph gives each column exactly one value.
        Column column = columns2.get(column_no);//getting the selcted column
        List<SubcolumnValue> values = column.getValues();//getting values from selected column
        SubcolumnValue value = values.get(0);
        value.setValue(chartValue);//set Value
        values.set(0, value);//set col value
        column.setValues(values);//set selected col value
        columns2.set(column_no, column);
        columnData.setColumns(columns2);
        // Viewport calculation is disabled, so setting the data again keeps the fixed 0 to 100
        // range.
        chart.setColumnChartData(columnData);//update
        chart.startDataAnimation();
    }
    /**
     * Returns the day-of-month number for a two-digit string. For example, "07" gives 7 and "15"
     * gives 15. Non-numeric input throws NumberFormatException.
     */
    public int getdate(String date){
        if(date.equals("01")){
            return 1;
        }
        else if(date.equals("02")){
            return 2;
        }
        else if(date.equals("03")){
            return 3;
        }
        else if(date.equals("04")){
            return 4;
        }
        else if(date.equals("05")){
            return 5;
        }
        else if(date.equals("06")){
            return 6;
        }
        else if(date.equals("07")){
            return 7;
        }
        else if(date.equals("08")){
            return 8;
        }
        else if(date.equals("09")){
            return 9;
        }
        return Integer.parseInt(date);
    }
    /**
     * The input must have at least two characters, or substring throws.
     */
    public String firstTwo(String str) {
        return str.substring(0, 2);
    }
    public String[] getCurrentWeek(){
        // The strings must match stored date_data exactly, so the stored dates must also use
        // dd/MM/yyyy. For example, "05/03/2024" matches, but "5/3/2024" does not.
        DateFormat dateFormat= new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar= Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day of the week, this moves to the Monday of the current week,
        // even on a Sunday. The seven strings then run Monday to Sunday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        int noOfDays=7;
        String[] weekDays=new String[noOfDays];
        for(int i=0;i<noOfDays;i++){
            weekDays[i]=dateFormat.format(calendar.getTime());
            calendar.add(Calendar.DATE,1);
        }
        return weekDays;
    }
}
