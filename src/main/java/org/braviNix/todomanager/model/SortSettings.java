package org.braviNix.todomanager.model;

public class SortSettings {
    private int id;
    private boolean byDeadline;
    private boolean byPriority;
    private boolean byCompleted;
    public SortSettings(int id, boolean byDeadline, boolean byPriority, boolean byCompleted) {
        this.id = id;
        this.byDeadline = byDeadline;
        this.byPriority = byPriority;
        this.byCompleted = byCompleted;
    }
    public SortSettings(boolean byDeadline, boolean byPriority, boolean byCompleted) {
        this.byDeadline = byDeadline;
        this.byPriority = byPriority;
        this.byCompleted = byCompleted;
    }
    public int getId() { return id; }
    public void setByDeadline(boolean byDeadline) { this.byDeadline = byDeadline; }
    public boolean isByDeadline() { return byDeadline; }
    public void setByPriority(boolean byPriority) { this.byPriority = byPriority; }
    public boolean isByPriority() { return byPriority; }
    public void setByCompleted(boolean byCompleted) { this.byCompleted = byCompleted; }
    public boolean isByCompleted() { return byCompleted; }
    public int getIndex() {
        int index = -1;
        if (isByDeadline())
            index = 0;
        if (isByPriority())
            index = 1;
        if (isByCompleted())
            index = 2;
        return index;
    }
    public SortSettings fromIndex(int selectIndex) {
        SortSettings result = null;
        try {
            switch (selectIndex) {
                case 0: setByDeadline(true); setByPriority(false); setByCompleted(false);
                    break;
                case 1: setByDeadline(false); setByPriority(true); setByCompleted(false);
                    break;
                case 2: setByDeadline(false); setByPriority(false); setByCompleted(true);
                    break;
            }
            result = new SortSettings(isByDeadline(), isByPriority(), isByCompleted());
        } catch (Exception e) {
            System.out.print("OrdinamentoImpegni.getOrdinamentoImpegni( int selectIndex ) " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
}
