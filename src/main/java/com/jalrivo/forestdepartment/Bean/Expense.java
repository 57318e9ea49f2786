/*
 * Holds one expense as nine text values fixed at construction, with getters and no setters, so
 * changing a value means building a new Expense. Amounts, head count and dates stay text, so any
 * sum or date comparison must parse them first; for example, amount "1500" minus advance "500" is
 * 1000 only after both are parsed.
 */
package com.jalrivo.forestdepartment.Bean;

/**
 * A submitted expense.
 */
public class Expense {

    private String date_of_expense;
    private String project_name;
    private String amount;
    private String advance_amount;
    private String remarks;
    private String expense_head;
    private String no_of_persons;
    private String from_date;
    private String to_date;

    /**
     * Arguments go to the fields in the order given, so callers must keep to this order; swapping
     * two strings, such as the from and to dates, compiles without error.
     */
    public Expense(String date_of_expense, String project_name, String amount, String advance_amount, String remarks, String expense_head, String no_of_persons, String from_date, String to_date) {
        this.date_of_expense = date_of_expense;
        this.project_name = project_name;
        this.amount = amount;
        this.advance_amount = advance_amount;
        this.remarks = remarks;
        this.expense_head = expense_head;
        this.no_of_persons = no_of_persons;
        this.from_date = from_date;
        this.to_date = to_date;
    }

    public String getDate_of_expense() {
        return date_of_expense;
    }

    public String getProject_name() {
        return project_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getAdvance_amount() {
        return advance_amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getExpense_head() {
        return expense_head;
    }

    public String getNo_of_persons() {
        return no_of_persons;
    }

    public String getFrom_date() {
        return from_date;
    }

    public String getTo_date() {
        return to_date;
    }
}
