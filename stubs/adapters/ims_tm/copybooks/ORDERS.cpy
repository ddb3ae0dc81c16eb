      * Messages of the IMS order inquiry transaction ORDINQ.
       01  ORDER-INQUIRY.
           05  OI-LL           PIC S9(3) COMP.
           05  OI-ZZ           PIC S9(3) COMP.
           05  OI-TRCD         PIC X(8) VALUE 'ORDINQ  '.
           05  OI-ORDER-NUMBER PIC 9(8).
       01  ORDER-REPLY.
           05  OR-LL           PIC S9(3) COMP.
           05  OR-ZZ           PIC S9(3) COMP.
           05  OR-ORDER-NUMBER PIC 9(8).
           05  OR-CUSTOMER     PIC X(30).
           05  OR-LINE-COUNT   PIC 9(2).
           05  OR-LINES OCCURS 10 TIMES.
               10  OR-ITEM     PIC X(12).
               10  OR-QUANTITY PIC S9(5) COMP-3.
               10  OR-PRICE    PIC S9(7)V99 COMP-3.
