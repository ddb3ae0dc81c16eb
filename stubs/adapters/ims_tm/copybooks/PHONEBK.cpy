      * Messages of the IMS phone book transaction IVTNO.
       01  INPUT-MSG.
           05  IN-LL           PIC S9(3) COMP.
           05  IN-ZZ           PIC S9(3) COMP.
           05  IN-TRCD         PIC X(10).
           05  IN-CMD          PIC X(8).
           05  IN-NAME1        PIC X(10).
           05  IN-NAME2        PIC X(10).
           05  IN-EXTN         PIC X(10).
           05  IN-ZIP          PIC X(7).
       01  OUTPUT-MSG.
           05  OUT-LL          PIC S9(3) COMP.
           05  OUT-ZZ          PIC S9(3) COMP.
           05  OUT-MSG         PIC X(40).
           05  OUT-CMD         PIC X(8).
           05  OUT-NAME1       PIC X(10).
           05  OUT-NAME2       PIC X(10).
           05  OUT-EXTN        PIC X(10).
           05  OUT-ZIP         PIC X(7).
           05  OUT-SEGNO       PIC X(4).
