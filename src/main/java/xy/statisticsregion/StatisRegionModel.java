/*
 * Plain data holder pairing a name with a list of strings, filled by the two-argument constructor
 * or by the setters.
 */
package xy.statisticsregion;

import java.util.List;

public class StatisRegionModel {
    private String name;
    private List<String> alamerList;

    public StatisRegionModel(){}

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getAlamerList.
     */
    public StatisRegionModel(String name, List<String> alamerList) {
        this.name = name;
        this.alamerList = alamerList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getAlamerList() {
        return alamerList;
    }

    public void setAlamerList(List<String> alamerList) {
        this.alamerList = alamerList;
    }
}
